/*
 * Serializable three-level structure: a GrowthPlanBean holds plan-wide fields and a taskArray of
 * TaskArrayBean, and each task can hold a fileUrl list of FileUrlBean. Twelve field names repeat
 * between the plan and its tasks (OrgNo, OrgName, areaNo, agriNo, operDate, personCode,
 * personName, agriName, modelNo, remarks, taskId, parcelNo); each level keeps its own copy, and no
 * setter carries a value from one level to the other. Every nested class implements Serializable,
 * which writing out the whole graph needs, and both lists are ArrayList, which itself implements
 * Serializable. Getters hand back the stored lists, not copies.
 */
package com.dalmedor.janrisun.farmingservice.mvp.growthplan.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GrowthPlanBean implements Serializable {

    private String taskId;
    private String remarks;
    /**
     * startdate and enddate are plain Strings; no date parsing or ordering check happens here, so
     * comparing them as text only works if the caller's format sorts that way.
     */
    private String startdate;
    private String personCode;
    private String magriworkNo;
    private String personName;
    private String mcycleNo;
    private String enddate;
    /**
     * cycleDays and sumdays are primitive ints, so a plan whose values were never set reports 0
     * for both, and callers cannot tell a missing value from a real 0.
     */
    private int cycleDays;//周期天数
    private int sumdays;//总生育期天数
    private String parcelNo;
    /**
     * OrgNo and OrgName keep a capital first letter while their getters are getOrgNo and
     * getOrgName, so the field name and the JavaBeans property name differ only in that letter's
     * case.
     */
    private String OrgNo;
    private String areaNo;
    private String agriNo;
    private String operDate;
    private String OrgName;
    private String modelNo;
    /**
     * workCycle is a String while cycleDays is an int; nothing here keeps the two consistent.
     */
    private String workCycle;
    private String cycleId;
    private String plantId;
    private String agriName;

    /**
     * Null until setTaskArray runs; an empty list and a missing list are different states, and
     * callers iterating it must handle both.
     */
    private ArrayList<TaskArrayBean> taskArray;

    public int getSumdays() {
        return sumdays;
    }

    public void setSumdays(int sumdays) {
        this.sumdays = sumdays;
    }

    public String getAgriName() {
        return agriName;
    }

    public void setAgriName(String agriName) {
        this.agriName = agriName;
    }

    public String getOperDate() {
        return operDate;
    }

    public void setOperDate(String operDate) {
        this.operDate = operDate;
    }

    public String getParcelNo() {
        return parcelNo;
    }

    public void setParcelNo(String parcelNo) {
        this.parcelNo = parcelNo;
    }

    public String getWorkCycle() {
        return workCycle;
    }

    public void setWorkCycle(String workCycle) {
        this.workCycle = workCycle;
    }

    public String getCycleId() {
        return cycleId;
    }

    public void setCycleId(String cycleId) {
        this.cycleId = cycleId;
    }

    public String getPlantId() {
        return plantId;
    }

    public void setPlantId(String plantId) {
        this.plantId = plantId;
    }

    public String getOrgName() {
        return OrgName;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the
     * assignment would write the parameter to itself and leave the field unchanged.
     */
    public void setOrgName(String OrgName) {
        this.OrgName = OrgName;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public String getOrgNo() {
        return OrgNo;
    }

    /**
     * Same shadowing as setOrgName: only this.OrgNo reaches the field.
     */
    public void setOrgNo(String OrgNo) {
        this.OrgNo = OrgNo;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getPersonCode() {
        return personCode;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public String getMagriworkNo() {
        return magriworkNo;
    }

    public void setMagriworkNo(String magriworkNo) {
        this.magriworkNo = magriworkNo;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getMcycleNo() {
        return mcycleNo;
    }

    public void setMcycleNo(String mcycleNo) {
        this.mcycleNo = mcycleNo;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getAgriNo() {
        return agriNo;
    }

    public void setAgriNo(String agriNo) {
        this.agriNo = agriNo;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public ArrayList<TaskArrayBean> getTaskArray() {
        // Returns the stored list itself, so adding a task through it changes this plan directly.
        return taskArray;
    }

    public void setTaskArray(ArrayList<TaskArrayBean> taskArray) {
        this.taskArray = taskArray;
    }

    /**
     * One task within the plan; beyond the fields repeated from the plan, it adds workName, workId
     * and workDesc, and its own fileUrl list.
     */
    public static class TaskArrayBean implements Serializable {

        private String OrgNo;
        private String OrgName;
        private String areaNo;
        private String agriNo;
        private String workName;
        private String workId;
        private String workDesc;
        private String operDate;
        private String personCode;
        private String personName;
        private String agriName;
        private String modelNo;
        private String remarks;
        private String taskId;
        private String parcelNo;
        /**
         * Null until setFileUrl runs; each FileUrlBean in it holds a single file String, and a
         * task may carry any number of them, including zero.
         */
        private ArrayList<FileUrlBean> fileUrl;

        public String getAgriName() {
            return agriName;
        }

        public void setAgriName(String agriName) {
            this.agriName = agriName;
        }

        public String getOperDate() {
            return operDate;
        }

        public void setOperDate(String operDate) {
            this.operDate = operDate;
        }

        public String getParcelNo() {
            return parcelNo;
        }

        public void setParcelNo(String parcelNo) {
            this.parcelNo = parcelNo;
        }

        public String getOrgName() {
            return OrgName;
        }

        /**
         * Shadowing again: dropping this. would leave the task's OrgName field untouched.
         */
        public void setOrgName(String OrgName) {
            this.OrgName = OrgName;
        }

        public String getOrgNo() {
            return OrgNo;
        }

        public void setOrgNo(String OrgNo) {
            this.OrgNo = OrgNo;
        }

        public String getModelNo() {
            return modelNo;
        }

        public void setModelNo(String modelNo) {
            this.modelNo = modelNo;
        }

        public String getWorkName() {
            return workName;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }

        public String getWorkId() {
            return workId;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }

        public String getWorkDesc() {
            return workDesc;
        }

        public void setWorkDesc(String workDesc) {
            this.workDesc = workDesc;
        }

        public String getPersonCode() {
            return personCode;
        }

        public void setPersonCode(String personCode) {
            this.personCode = personCode;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getAreaNo() {
            return areaNo;
        }

        public void setAreaNo(String areaNo) {
            this.areaNo = areaNo;
        }

        public String getAgriNo() {
            return agriNo;
        }

        public void setAgriNo(String agriNo) {
            this.agriNo = agriNo;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public ArrayList<FileUrlBean> getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(ArrayList<FileUrlBean> fileUrl) {
            this.fileUrl = fileUrl;
        }

        /**
         * Innermost level of the structure: one String per entry in a task's fileUrl list, stored
         * without any format check.
         */
        public static class FileUrlBean implements Serializable {
            private String file;

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }
        }
    }
}
