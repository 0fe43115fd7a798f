/*
 * Holds a user's login response as a tree of plain mutable objects. The outer UserInfo carries the
 * result, message and session id, and its user points down through refObj to company, office and
 * area records. None of the classes has logic or validation. Every property is a public var: each
 * String or reference defaults to null and each Int or Boolean to 0 or false, so a missing value
 * and an unset one look the same. Every class, down to the deepest nested one, implements
 * java.io.Serializable, so the whole graph can be written with Java serialization as one object.
 */
package com.dalmedor.janrisun.farmingservice.mvp.login.model.bean

import java.io.Serializable

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a property changes it, and previously serialized instances then fail to deserialize.
 * The same holds for each nested class.
 */
class UserInfo : Serializable {

    var result: String? = null
    /**
     * Null when absent, and every reference below it can also be null, so each step down the tree
     * needs its own null check.
     */
    var user: UserBean? = null
    var sessionid: String? = null
    var message: String? = null

    /**
     * Declared as a nested, not inner, class, so it holds no reference to an enclosing UserInfo
     * and can be created and serialized on its own.
     */
    class UserBean : Serializable {

        var id: String? = null
        var remarks: String? = null
        /**
         * Dates here and throughout the tree are kept as raw Strings; nothing in these classes
         * parses them or checks their format.
         */
        var createDate: String? = null
        var updateDate: String? = null
        var updateBy: String? = null
        var createBy: String? = null
        var status: String? = null
        var loginCode: String? = null
        var userCode: String? = null
        var userName: String? = null
        var sex: String? = null
        var mobile: String? = null
        var phone: String? = null
        var email: String? = null
        /**
         * Non-null with default 0, so an unset weight cannot be told apart from an explicit zero.
         */
        var userWeight: Int = 0
        var mgrType: String? = null
        var oldLastLoginIp: String? = null
        var oldLoginDate: String? = null
        var lastLoginIp: String? = null
        var lastLoginDate: String? = null
        var userType: String? = null
        var refCode: String? = null
        var refName: String? = null
        /**
         * ExtendBean, ExtendBeanX and ExtendBeanXX have identical properties but are separate
         * types, so a value of one cannot be assigned where another is expected.
         */
        var extend: ExtendBean? = null
        var refObj: RefObjBean? = null
        var sign: String? = null
        var avatarUrl: String? = null
        var corpCode_: String? = null
        var corpName_: String? = null

        class ExtendBean : Serializable {

            var extendS1: String? = null
            var extendS2: String? = null
            var extendS3: String? = null
            var extendS4: String? = null
            var extendS5: String? = null
            var extendS6: String? = null
            var extendS7: String? = null
            var extendS8: String? = null
        }

        class RefObjBean : Serializable {

            var id: String? = null
            var createDate: String? = null
            var updateDate: String? = null
            var updateBy: String? = null
            var createBy: String? = null
            var status: String? = null
            var company: CompanyBean? = null
            var empCode: String? = null
            var empName: String? = null
            var empNameEn: String? = null
            var office: OfficeBean? = null

            /**
             * The element type is unchecked, and serializing the graph succeeds only if every
             * element actually stored here is itself Serializable; otherwise writing throws
             * NotSerializableException.
             */
            var employeePosts: List<*>? = null

            var employeePostList: List<*>? = null

            class CompanyBean : Serializable {

                var id: String? = null
                var remarks: String? = null
                var createDate: String? = null
                var updateDate: String? = null
                var updateBy: String? = null
                var createBy: String? = null
                var status: String? = null
                var companyCode: String? = null
                var companyName: String? = null
                var parentCode: String? = null
                var parentCodes: String? = null
                var viewCode: String? = null
                var treeSorts: String? = null
                var treeSort: Int = 0
                var treeLeaf: String? = null
                var treeLevel: Int = 0
                var treeNames: String? = null
                var fullName: String? = null

                var area: AreaBean? = null

                var companyOfficeList: List<*>? = null
                /**
                 * For a Kotlin property whose name starts with is, the getter is isIsRoot and the
                 * setter is setIsRoot, so anything binding by accessor names sees those names.
                 */
                var isIsRoot: Boolean = false
                var isIsTreeLeaf: Boolean = false

                var extend: ExtendBeanXX? = null


                class AreaBean : Serializable {

                    var id: String? = null
                    var areaType: String? = null
                    var areaCode: String? = null
                    var areaName: String? = null

                    var isIsRoot: Boolean = false
                    var isIsTreeLeaf: Boolean = false

                }

                class ExtendBeanXX : Serializable {

                    var extendS1: String? = null
                    var extendS2: String? = null
                    var extendS3: String? = null
                    var extendS4: String? = null
                    var extendS5: String? = null
                    var extendS6: String? = null
                    var extendS7: String? = null
                    var extendS8: String? = null
                }
            }

            class OfficeBean : Serializable {

                var id: String? = null
                var remarks: String? = null
                var createDate: String? = null
                var updateDate: String? = null
                var updateBy: String? = null
                var createBy: String? = null
                var status: String? = null
                var officeCode: String? = null
                var officeName: String? = null
                var parentCode: String? = null
                var parentCodes: String? = null
                var viewCode: String? = null
                var treeSorts: String? = null
                /**
                 * treeSort and treeLevel are Ints defaulting to 0, while treeSorts and treeLeaf
                 * beside them are nullable Strings; nothing here keeps the pairs consistent.
                 */
                var treeSort: Int = 0
                var treeLeaf: String? = null
                var treeLevel: Int = 0
                var treeNames: String? = null
                var fullName: String? = null
                var leader: String? = null
                var email: String? = null
                var phone: String? = null
                var address: String? = null
                var zipCode: String? = null
                var officeType: String? = null
                var isIsRoot: Boolean = false
                var isIsTreeLeaf: Boolean = false

                var extend: ExtendBeanX? = null

                class ExtendBeanX : Serializable {

                    var extendS1: String? = null
                    var extendS2: String? = null
                    var extendS3: String? = null
                    var extendS4: String? = null
                    var extendS5: String? = null
                    var extendS6: String? = null
                    var extendS7: String? = null
                    var extendS8: String? = null
                }
            }
        }
    }
}
