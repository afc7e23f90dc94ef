/*
 * Screen for one home module, opened with the attribute, id and name taken from a
 * HomeModuleEntity. It starts on the news page. For attribute "101002" the tabs are hidden, and
 * for any other attribute the radio tabs switch the container between the news, picture and
 * special-topic pages. Each page's view is built once in initWidgets and reused on every tab
 * change. The title starts as the module name and becomes a fixed string after a tab change.
 */
package net.dravator.shouguang.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.base.BaseActivity;
import net.dravator.shouguang.R;
import net.dravator.shouguang.home.HomeModuleEntity;
import net.dravator.shouguang.info.news.NewsPageAction;
import net.dravator.shouguang.info.picture.PicPageAction;
import net.dravator.shouguang.info.topic.TopicPageAction;

public class InfoActivity extends BaseActivity implements
        android.view.View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    public  String attribute;
    public  int id;
    private RadioGroup rgTab;
    private RelativeLayout rlContainer;
    private View specialTopicPage;
    private View picPage;
    private View newsPage;
    private TextView tvTitle;
    public String name;
    /**
     * Puts in the three extras that onCreate reads.
     */
    public static void launch(Activity activity, HomeModuleEntity entity){
        Intent intent = new Intent(activity,InfoActivity.class);
        intent.putExtra("attribute", entity.getAttribute());
        intent.putExtra("id",entity.getId());
        intent.putExtra("name", entity.getName());
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are read before initWidgets, so they are already set when the page actions are
        // built there.
        attribute = getIntent().getStringExtra("attribute");
        id = getIntent().getIntExtra("id", 0);
        name = getIntent().getStringExtra("name");
        setContentView(R.layout.info_activity);
        initWidgets();
        
    }

    private void initWidgets() {
        initTop();
        rgTab = (RadioGroup) findViewById(R.id.rgTab);
        rgTab.setOnCheckedChangeListener(this);
        // attribute 101002 shows only the news page, without tabs
        if("101002".equals(attribute)){
            rgTab.setVisibility(View.GONE);
        }else{
            // These pages exist only when the tabs are shown; for "101002" they stay null, and no
            // tab can reach them.
            picPage = new PicPageAction(this).getView();
            specialTopicPage = new TopicPageAction(this).getView();
        }
        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        newsPage = new NewsPageAction(this).getView();
        // Clears the container so that only the news page is shown at first.
        rlContainer.removeAllViews();
        rlContainer.addView(newsPage);
        ((TextView)findViewById(R.id.tvTitle)).setText(name);
    }
    
    private void initTop() {
        findViewById(R.id.ivTitleLeft).setOnClickListener(this);
        findViewById(R.id.ivTitleRight).setOnClickListener(this);
        // Kept in a field because onCheckedChanged changes the title on every tab change.
        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.ivTitleLeft:
            finish();
            break;
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Clears the container so that only the chosen page is shown; an id matching none of the
        // cases leaves it empty.
        rlContainer.removeAllViews();
        switch(checkId){
        case R.id.rNews:
            rlContainer.addView(newsPage);
            tvTitle.setText(R.string.news);
            break;
        case R.id.rPicture:
            rlContainer.addView(picPage);
            tvTitle.setText(R.string.pictureExplain);
            break;
        case R.id.rSpecialTopic:
            rlContainer.addView(specialTopicPage);
            tvTitle.setText(R.string.specialTopic);
            break;
        }        
    }
}
