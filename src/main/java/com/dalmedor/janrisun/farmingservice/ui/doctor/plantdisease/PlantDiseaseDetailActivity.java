/*
 * Shows one PlantDisase record that arrives as the serializable intent extra "intent_data".
 * initView reads the record and puts its title in the toolbar and name view. It splits the img
 * field on ';' into urlImgList and loads the HTML content into a WebView. It then calls initEvent.
 * The grid adapter and the banner both read urlImgList, so the list must be filled before either
 * is built. LocalImageHolderView renders each banner page from that list by position.
 */
package com.dalmedor.janrisun.farmingservice.ui.doctor.plantdisease;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmedor.janrisun.farmingservice.R;
import com.dalmedor.janrisun.farmingservice.model.PlantDisase;
import com.dalmedor.janrisun.farmingservice.utils.ImageUtil;
import com.dalmedor.risingsun.base.BaseActivity;
import com.zyl.widget.banner.CBPageAdapter;
import com.zyl.widget.banner.CBViewHolderCreator;
import com.zyl.widget.banner.ConvenientBanner;
import com.zyl.widget.scrowview.CustomGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlantDiseaseDetailActivity extends BaseActivity {
    TextView bchDetailQuiz, bchDetailEtQuiz, bchDetailName;
    RecyclerView bchDetailRvAgrip;
    ConvenientBanner convenientbanner;
    CustomGridView pdImgGridView;//gridView
    private PlantDisase plantDisase;// 获取的数据
    /**
     * Filled once in initView and then shared by the grid adapter and the banner pages.
     */
    private List<String> urlImgList = new ArrayList<String>();


    WebView webView;
    @Override
    public int layoutId() {
        return R.layout.activity_plant_disease_detail;
    }

    @Override
    public void initView() {


        pdImgGridView=findViewById(R.id.gridview_plant_disease);
        webView = findViewById(R.id.webview);
        convenientbanner = findViewById(R.id.convenientbanner);
        bchDetailName = findViewById(R.id.bch_detail_name);

        // The extra must be present, because a null record makes the getTitle call below throw.
        plantDisase = (PlantDisase) getIntent().getSerializableExtra("intent_data");
        TextView titletv=findViewById(R.id.toolbar_title);
        // The toolbar title is set even when empty, while the name view is set only for a
        // non-empty title.
        titletv.setText(plantDisase.getTitle());
        if (!TextUtils.isEmpty(plantDisase.getTitle())) {
            bchDetailName.setText(plantDisase.getTitle());
        }
        if (!TextUtils.isEmpty(plantDisase.getImg())) {
            // String.split drops trailing empty strings, so "a.jpg;b.jpg;" yields two URLs.
            // "a.jpg;;b.jpg" keeps an empty middle entry.
            if(plantDisase.getImg().contains(";")){
                urlImgList.addAll(Arrays.asList(plantDisase.getImg().split(";")));
            }else {
                urlImgList.add(plantDisase.getImg());
            }
        }
        // The adapter receives urlImgList itself, after it has been filled.
        PlantDiseaseImgAdapter imgAdapter = new PlantDiseaseImgAdapter (this,urlImgList);
        pdImgGridView.setAdapter(imgAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        WebSettings webSettings  = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Loaded as UTF-8 text with a base URL, so '#' and '%' in dosages are kept as text, not
        // read as URL escapes.
        webView.loadDataWithBaseURL(null, plantDisase.getContent(),"text/html", "UTF-8", null );
        // Runs after urlImgList is filled, so the banner is given its pages.
        initEvent();
    }

    protected void initEvent() {
        // One page is created per entry in urlImgList. The two indicator drawables mark unfocused
        // and focused pages.
        convenientbanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, urlImgList).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        // The toolbar id is taken from the com.luck.picture.lib R class.
        Toolbar toolbar=findViewById(com.luck.picture.lib.R.id.toolbar);


        // The navigation button closes this screen.
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }



    @Override
    public void initData() {

    }

    @Override
    public void start() {

    }

    class Agrip {
        private String name, price;
        private int img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }
    }
    /**
     * One instance serves each banner page. createView inflates layout_publish_datail_header and
     * keeps its img_header view, which UpdateUI then fills.
     */
    public class LocalImageHolderView implements CBPageAdapter.Holder<String> {
        private ImageView imageView;
        private LinearLayout linearLayout;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_publish_datail_header, null);
            imageView=view.findViewById(R.id.img_header);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, String url) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // The URL comes from the activity's urlImgList at position, not from the url argument.
            new ImageUtil(PlantDiseaseDetailActivity.this).loadUrlImage(urlImgList.get(position),imageView);//加载网络图片
        }

    }
}
