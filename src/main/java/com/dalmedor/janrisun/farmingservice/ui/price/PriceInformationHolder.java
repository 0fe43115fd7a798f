/*
 * Binds one price record to a list row: the price with its unit, the product name with an optional
 * specification, a trend indicator taken from the up-down field, and the market name.
 * onInitializeView looks up the row's views once, and setData fills them for each record as the
 * list scrolls.
 */
package com.dalmedor.janrisun.farmingservice.ui.price;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lemon.view.adapter.BaseViewHolder;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.PriceInfor;

public class PriceInformationHolder extends BaseViewHolder<PriceInfor> {
    private TextView pricetv, typetv, comparetv, sourcetv;
    private ImageView arrowimg;
    /**
     * Field initializers run after the superclass constructor returns, so itemView is already set
     * here.
     */
    private Context mcontext = itemView.getContext();

    public PriceInformationHolder(ViewGroup parent, int res) {
        super(parent, res);
    }

    @Override
    public void setData(PriceInfor data) {
        // An empty value empties its field, so a recycled row shows nothing of its previous item.
        if (!TextUtils.isEmpty(data.getAgriPrice())) {
            pricetv.setText(data.getAgriPrice() + mcontext.getString(R.string.price_unit));
        } else pricetv.setText("");
        if (!TextUtils.isEmpty(data.getAgricuture())) {
            // The specification is appended in parentheses only when present; for example, product
            // "Apple" with specification "Large" shows "Apple(Large)".
            typetv.setText(data.getAgricuture() + (TextUtils.isEmpty(data.getSpecification()) ? "" : ("(" + data.getSpecification() + ")")));
        } else typetv.setText("");
        if (!TextUtils.isEmpty(data.getUpDown())) {
            // Any minus sign means a fall and shows the down arrow, exactly "0.00%" shows "--" as
            // text, and any other value shows the up arrow. So "-1.20%" gives the down arrow,
            // "0.00%" gives "--" and "2.50%" gives the up arrow. The arrow and the text are
            // switched as a pair so only one is visible.
            if (data.getUpDown().contains("-")) {
                arrowimg.setVisibility(View.VISIBLE);
                comparetv.setVisibility(View.GONE);
                arrowimg.setImageResource(R.mipmap.icon_arrow_down);
            } else if (data.getUpDown().equals("0.00%")) {
                arrowimg.setVisibility(View.GONE);
                comparetv.setVisibility(View.VISIBLE);
                comparetv.setText("--");
            } else {
                arrowimg.setVisibility(View.VISIBLE);
                comparetv.setVisibility(View.GONE);
                arrowimg.setImageResource(R.mipmap.icon_arrow_up);
            }
        } else {
            // With no up-down value the arrow is hidden and the text column is blank.
            arrowimg.setVisibility(View.GONE);
            comparetv.setVisibility(View.VISIBLE);
            comparetv.setText("");
        }
        if (!TextUtils.isEmpty(data.getAgriMarketName())) {
            sourcetv.setText(data.getAgriMarketName());
        } else sourcetv.setText("");
        super.setData(data);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        // These lookups must run before setData, which writes to all five views.
        typetv = findViewById(R.id.tv_price_product_name);
        pricetv = findViewById(R.id.tv_price_number);
        comparetv = findViewById(R.id.tv_compare_with_yesterday);
        sourcetv = findViewById(R.id.tv_price_source);
        arrowimg = findViewById(R.id.img_arrow);

    }

    @Override
    public void onItemViewClick(PriceInfor data) {
        super.onItemViewClick(data);
    }
}
