/*
 * Builds one list row per IotGatherBean, showing the parameter's icon, name and formatted value.
 * getView reuses a recycled row through the ViewHolder in its tag and resets the text colours. It
 * then turns the value black when the report is over an hour old, and turns both texts to the
 * error colour when status is "0". Taps go only to the listener set through
 * setOnGatherItemClickListener.
 */
package com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.app.Constant;
import com.dalmedor.janrisun.farmingservice.base.BaseListAdapter;
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotGatherBean;
import com.dalmedor.janrisun.farmingservice.mvp.iotbasescenario.model.bean.IotScenarioBean;
import com.dalmedor.janrisun.farmingservice.utils.ImageHelper;
import com.vondear.rxtool.RxDeviceTool;
import com.vondear.rxtool.RxImageTool;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IotGatherItemAdapter extends BaseListAdapter<IotGatherBean> {


    /**
     * 参数代码对应图片
     */
    private ImageHelper imageHelper;

    /**
     * Read once in the constructor; every row's left margins are derived from a third of this
     * width.
     */
    private int screenWidth;

    private IotScenarioBean mIotScenarioBean;

    private OnGatherItemClickListener mOnGatherItemClickListener;

    public void setOnGatherItemClickListener(OnGatherItemClickListener onGatherItemClickListener) {
        this.mOnGatherItemClickListener = onGatherItemClickListener;
    }

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param list    数据源
     */
    public IotGatherItemAdapter(Context context, List<IotGatherBean> list, IotScenarioBean bean) {
        super(list);
        imageHelper = new ImageHelper(context);
        screenWidth = RxDeviceTool.getScreenWidth(context);
        mIotScenarioBean = bean;
    }

    @SuppressLint("CheckResult")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_iot_gather_data, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IotGatherBean gatherBean = mDataList.get(position);
        // A reused row starts from the layout's colours again.
        holder.tvParamName.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));
        holder.tvData.setTextColor(parent.getContext().getResources().getColor(R.color.colorPrimary));

        // A null or empty report time skips the age check, and one that fails to parse leaves the
        // colour as reset above.
        if (!TextUtils.isEmpty(gatherBean.getReporttime())) {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date;
            try {
                date = simpleDateFormat.parse(gatherBean.getReporttime());
                long age = (System.currentTimeMillis() - date.getTime());
                // 60 * 60 * 1000 = 3,600,000 ms, so a reading from 61 minutes ago turns black
                // while one from 59 minutes ago keeps the primary colour.
                if (age > 60 * 60 * 1000) {
                    holder.tvData.setTextColor(Color.BLACK);
                }
            } catch (ParseException e) {
            }
        }
        // Runs after the age check, so status "0" replaces the black with the error colour on both
        // texts.
        if (TextUtils.equals("0", gatherBean.getStatus())) {
            holder.tvParamName.setTextColor(parent.getContext().getResources().getColor(R.color.colorTextError));
            holder.tvData.setTextColor(parent.getContext().getResources().getColor(R.color.colorTextError));
        }
        // Integer division rounds down: with dp2px(70) returning 210 on a 1080-pixel screen, (360
        // - 210) / 2 = 75 px.
        int left_right_margin = (screenWidth / 3 - RxImageTool.dp2px(70)) / 2;
        LinearLayout.LayoutParams gatherIdParams = (LinearLayout.LayoutParams) holder.llKey.getLayoutParams();
        gatherIdParams.setMargins(left_right_margin, 0, 0, 0);
        holder.llKey.setLayoutParams(gatherIdParams);
        holder.tvParamName.setText(gatherBean.getParamname());

        String dataValue;
        // Exactly 1000.0 is not above the threshold and shows as "1000"; 1250 becomes 1.25 and
        // shows "1.25k" before the unit, while 2000 becomes 2.0, the regexes strip the "0" then
        // the ".", and it shows "2k".
        if (gatherBean.getData() > 1000.0) {
            dataValue = String.valueOf(
                    new BigDecimal(gatherBean.getData() / 1000.0)
                            .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())
                    .replaceAll("0+?$", "")//去掉多余的0
                    .replaceAll("[.]$", "")//如最后一位是.则去掉
                    + "k" + gatherBean.getParamunit();
        } else {
            // 25.5 is scaled to 25.50, doubleValue gives 25.5 and "25.5" keeps its digit; 100
            // gives "100.0", then "100.", then "100".
            dataValue = String.valueOf(
                    new BigDecimal(gatherBean.getData())
                            .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()).replaceAll("0+?$", "")//去掉多余的0
                    .replaceAll("[.]$", "")//如最后一位是.则去掉
                    + gatherBean.getParamunit();
        }

        LinearLayout.LayoutParams dataParams = (LinearLayout.LayoutParams) holder.tvData.getLayoutParams();
        dataParams.setMargins(left_right_margin, 0, 0, 0);
        holder.tvData.setLayoutParams(dataParams);

        holder.tvData.setText(dataValue);
        RequestOptions.circleCropTransform();
        // The image location is the PARAM_IMG prefix, the parameter code and ".png", so rows with
        // the same code show the same picture.
        imageHelper.display(holder.ivParam, Constant.IMG.INSTANCE.getPARAM_IMG() + gatherBean.getParamcode() + ".png");

        // Each bind sets a new listener on the row, so a recycled row reports its current
        // position.
        final View finalConvertView = convertView;
        convertView.setOnClickListener(v -> {


            if (mOnGatherItemClickListener != null) {
                mOnGatherItemClickListener.go2iot(finalConvertView, position);
            }

        });

        return convertView;
    }


    // 是否显示item分割线
    @Override
    public boolean isEnabled(int position) {
        // Rows report themselves disabled, so the list does not treat taps as item clicks and only
        // the row listener set in getView responds.
        return false;
    }

    /**
     * Holds the four views found once at inflation, so rebinding a recycled row does no further
     * lookups.
     */
    class ViewHolder {
        LinearLayout llKey;
        ImageView ivParam;

        TextView tvParamName, tvData;

        public ViewHolder(View convertView) {
            llKey = (LinearLayout) convertView.findViewById(R.id.ll_key);
            ivParam = (ImageView) convertView.findViewById(R.id.ivParam);
            tvParamName = (TextView) convertView.findViewById(R.id.tvParamName);
            tvData = (TextView) convertView.findViewById(R.id.tvData);
        }
    }

    public interface OnGatherItemClickListener {
        void go2iot(View view, int position);
    }
}
