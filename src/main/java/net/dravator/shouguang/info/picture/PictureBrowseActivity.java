/*
 * Shows one picture set fetched from the server by the id in the launching Intent, one image per
 * page in a ViewPager fed by PicuterBrowserAdapter, with a page counter and a caption for the
 * current image. onCreate runs initWidget before initData, because the server callback in initData
 * writes to views and to the adapter that initWidget creates. The ibShare button does two jobs:
 * with text in the comment field it posts a comment, otherwise it opens the share dialog for the
 * picture on screen. The isResume flag, set in onResume and cleared in onPause, lets the
 * empty-result toast show only while the screen is in front. onDestroy has the adapter recycle its
 * cached bitmaps.
 */
package net.dravator.shouguang.info.picture;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import net.dravator.base.BaseActivity;
import net.dravator.base.utils.AsyncImageLoader;
import net.dravator.base.utils.ProgressDialogUtil;
import net.dravator.base.utils.ToastView;
import net.dravator.base.web.WebDataSubmitUtil;
import net.dravator.share.module.Share;
import net.dravator.shouguang.R;
import net.dravator.shouguang.info.CommentsActivity;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.AtalsImageEntity;
import net.dravator.shouguang.net.entity.AtlasListEntity;
import net.dravator.shouguang.net.entity.BaseEntity;
import net.dravator.shouguang.user.UserCenter;
import net.dravator.upgrade.Upgrade;

/**
 * 图片展示类
 */
public class PictureBrowseActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Set at the end of onCreate to the newest instance of this screen.
     */
    public static PictureBrowseActivity prictureBrowseActivity;
    private Button btnPictureBack;
    private ImageButton imgBtnDownload, imgBtnComment, imgBtnShare;
    private ImageButton imgBtnCollect;
    private ViewPager pictureBrowseViewPager;
    private long collectResult;
    private PicuterBrowserAdapter slideImgAdapter;
    private RelativeLayout onTouchLayout, llCommentsBar, rlDefaultLayout;
    private ArrayList<Object> alBrowserPricture;
    private DownloadPhoto downloadPhoto;
    private ProgressDialogUtil progressDialog;
    /**
     * Image count from the last server reply; it is the denominator of the page counter and guards
     * the share branch, which only reads an image when it is above zero.
     */
    private int size = 0;
    private int currentPosition = 0;
    private Resources resources;
    private AsyncImageLoader asyncImageLoader;
    private EditText etContent;
    /**
     * True between onResume and onPause; initData checks it so the no-result toast is not raised
     * for a screen that is not in front.
     */
    private boolean isResume = false;
    private String pushstatus = "";
    private String WeBoPath = "";
    private String SubTitle = "";
    private String imgUrl;
    private String attribute;
    private int prictureId;
    private String main_title;
    private String releaseDate;
    private String title;
    private WebDataSubmitUtil webDataSubmitUtil;

    private TextView tvPagetitle, tvPageContent, tvPageNum, tvTitle;
    private LinearLayout llBottomLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature above has to be requested before this call, since Android rejects
        // window feature requests once content has been set.
        setContentView(R.layout.picture_browse_activity);

        // Must run before initData, which uses tvTitle, the adapter and the pager that initWidget
        // sets up.
        initWidget();

        initData();

        prictureBrowseActivity = this;
    }

    /**
     * @param mContext
     * @param entity
     */
    public static void launch(Activity mContext, AtlasListEntity entity)
    {
        // Also passes the comment count, which initWidget shows on tvTitleRight.
        Intent i = new Intent(mContext, PictureBrowseActivity.class);
        i.putExtra("id", entity.getId());
        i.putExtra("title", entity.getTitle());
        i.putExtra("comments", entity.getComment());
        mContext.startActivity(i);
    }

    /**
     * Sends no comment count, so tvTitleRight falls back to showing " 0".
     */
    public static void launch(Activity mContext, int id, String title)
    {
        Intent i = new Intent(mContext, PictureBrowseActivity.class);
        i.putExtra("id", id);
        i.putExtra("title", title);
        mContext.startActivity(i);
    }

    /**
     * 初始化控件
     */
    public void initWidget()
    {
        // 设置监听事件
        onTouchLayout = (RelativeLayout) findViewById(R.id.onTouchLayout);
        // ibShare and imgBtnShare refer to the same view; ibShare is the one whose icon the text
        // watcher swaps between send and share.
        ibShare = (ImageView) findViewById(R.id.ibShare);

        findViewById(R.id.ivTitleLeft).setOnClickListener(this);

        findViewById(R.id.tvTitleRight).setOnClickListener(this);
        tvTitleRight = (TextView) findViewById(R.id.tvTitleRight);
        tvTitleRight.setOnClickListener(this);
        // The leading space separates the count from whatever the view draws beside it; with no
        // "comments" extra the count is 0.
        tvTitleRight.setText(" " + getIntent().getIntExtra("comments", 0));

        imgBtnShare = (ImageButton) findViewById(R.id.ibShare);
        imgBtnShare.setOnClickListener(this);

        tvPageContent = (TextView) findViewById(R.id.tvPageContent);
        tvPageNum = (TextView) findViewById(R.id.tvPageNum);
        tvPagetitle = (TextView) findViewById(R.id.tvPagetitle);
        llBottomLayout = (LinearLayout) findViewById(R.id.llBottomLayout);
        llCommentsBar = (RelativeLayout) findViewById(R.id.rlCommentsBar);
        rlDefaultLayout = (RelativeLayout) findViewById(R.id.rlDefaultLayout);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        slideImgAdapter = new PicuterBrowserAdapter(this);
        pictureBrowseViewPager = (ViewPager) findViewById(R.id.pictureBrowseViewPager);
        // On finger up this listener toggles onTouchLayout when the comments bar is not visible,
        // so a tap hides or shows the overlay.
        pictureBrowseViewPager.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    float x = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    float f = 0;
                    if (f < 3)
                    {

                        if (llCommentsBar.getVisibility() == View.VISIBLE)
                        {
                            llCommentsBar.setVisibility(View.GONE);
                            llCommentsBar.setVisibility(View.VISIBLE);

                        } else
                        {
                            if (onTouchLayout.getVisibility() == View.VISIBLE)
                            {
                                onTouchLayout.setVisibility(View.GONE);
                            } else
                            {
                                onTouchLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Returning false leaves the event to the ViewPager, so swiping keeps working
                // after the tap check.
                return false;
            }
        });

        // Any page change or scroll shows onTouchLayout again, so an overlay hidden by a tap
        // reappears as soon as the user swipes; onPageSelected also refreshes the counter and
        // caption.
        pictureBrowseViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                setShowNum(position);
                onTouchLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                onTouchLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                onTouchLayout.setVisibility(View.VISIBLE);
            }
        });

        // Shared singleton helpers, fetched once per screen.
        downloadPhoto = DownloadPhoto.getInStance();
        progressDialog = ProgressDialogUtil.getProgressDialogStance();
        resources = getResources();
        asyncImageLoader = AsyncImageLoader.getInstance();

        etContent = (EditText) findViewById(R.id.etContent);
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean isEnter = false;
                // Only a hardware Enter key press sends the comment; soft keyboard actions arrive
                // with a null event and fall through, returning false so the default handling goes
                // on.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    postComments();
                    isEnter = true;
                }
                return isEnter;
            }
        });
        etContent.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Uses the same length test as onClick, so the icon shown always matches what a
                // tap will do; text made only of spaces shows the send icon, yet postComments
                // trims it and sends nothing.
                if (etContent.getText().toString().length() > 0)
                {
                    ibShare.setImageResource(R.drawable.title_send);
                } else
                {
                    ibShare.setImageResource(R.drawable.info_news_share);
                }
            }
        });
    }

    private ImageView ibShare;
    TextView tvTitleRight;
    /**
     * Sends the field text as a comment on this picture set; the button is made unclickable while
     * the request runs and clickable again on reply or error, so one tap cannot send twice.
     */
    private void postComments()
    {
        if (!"".equals(etContent.getText().toString().trim()))
        {
            findViewById(R.id.ibShare).setClickable(false);
            // The picture set id comes from the Intent and is 0 when the extra is absent.
            ServerAccess.getIns().wsUserNewsComment(0, UserCenter.getIns().getSavedUserId(),
                    getIntent().getIntExtra("id", 0), "", "105009", etContent.getText().toString(),
                    new OnRequestCallback()
                    {
                        @Override
                        public void onResponse(int requestCode, ArrayList<Object> list, String result)
                        {
                            // The outcome is read from the first entry of the reply list as a
                            // BaseEntity; only "Success" clears the field and shows the success
                            // toast.
                            String status = ((BaseEntity) list.get(0)).getStatus();
                            if ("Success".equals(status))
                            {
                                etContent.setText("");
                                ToastView.showToast("发送成功!");
                            }
                            findViewById(R.id.ibShare).setClickable(true);
                        }

                        @Override
                        public void onError(int requestCode, int errorCode, String errorInfo)
                        {
                            ToastView.showToast("发送失败!");
                            findViewById(R.id.ibShare).setClickable(true);
                        }
                    });
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isResume = true;
    }

    /**
     * 网络请求图片数据
     */
    private void initData()
    {
        // An id of 0 means no picture set was passed, so the screen closes at once instead of
        // asking the server.
        int id = getIntent().getIntExtra("id", 0);
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        if (id == 0)
        {
            finish();
            ToastView.showToast("id=0!");
        } else
        {
            ServerAccess.getIns().wsAtalsImage(0, id, new OnRequestCallback()
            {
                @Override
                public void onResponse(int requestCode, ArrayList<Object> list, String result)
                {
                    Log.d("cjy", "list size:" + list.size());
                    // Stored before the size check so that setShowNum, called just below, can read
                    // the entries.
                    alBrowserPricture = list;
                    // size is assigned inside the condition; for an empty list it becomes 0, which
                    // the share branch in onClick relies on.
                    if (list != null && (size = list.size()) > 0)
                    {
                        // Shows the counter for the first page, e.g. "1/5" for five images, before
                        // the adapter is attached.
                        setShowNum(0);
                        slideImgAdapter.setData(list);
                        pictureBrowseViewPager.setAdapter(slideImgAdapter);
                        llBottomLayout.setVisibility(View.VISIBLE);
                        rlDefaultLayout.setVisibility(View.GONE);
                        pictureBrowseViewPager.setVisibility(View.VISIBLE);
                    } else
                    {
                        rlDefaultLayout.setVisibility(View.VISIBLE);
                        llBottomLayout.setVisibility(View.GONE);
                        // The empty-result toast is only shown while the screen is in front.
                        if (isResume)
                        {
                            ToastView.showToast(resources.getString(R.string.noResult), PictureBrowseActivity.this);
                        }
                    }
                }

                @Override
                public void onError(int requestCode, int errorCode, String errorInfo)
                {
                }
            });
        }
    }

    private static final int FACETAG = 1;
    private static final int KEYBOARDTAG = 2;
    private int faceOrKeyboard = FACETAG;

    @Override
    protected void onPause()
    {
        super.onPause();
        isResume = false;
    }

    /**
     * 显示图集数量和位置
     * 
     * @param position
     */
    public void setShowNum(int position)
    {
        // Builds the counter from position plus one and size, e.g. position 2 of 5 gives "3/5",
        // then shows the intro of the entry at that position as the caption; StringBuilder writes
        // a null intro as the text "null". Nothing happens before the list has arrived or when it
        // is empty.
        String strPicSize = "";
        if (alBrowserPricture != null && alBrowserPricture.size() > 0)
        {
            strPicSize = new StringBuilder().append(position + 1).append("/").append(size).toString();
            tvPageNum.setText(strPicSize);
            Object object = alBrowserPricture.get(position);
            if (object != null)
            {
                AtalsImageEntity enty = (AtalsImageEntity) object;
                String strDesc = new StringBuilder().append(enty.getIntro()).toString();
                tvPageContent.setText(strDesc);
            }
        }
    }

    /**
     * 图片下载
     */
    public class DownloadPictureTask extends AsyncTask<String, String, String>
    {
        String imagePath;
        String savePath;

        public DownloadPictureTask(String imagePath)
        {
            this.imagePath = imagePath;
        }

        @Override
        protected String doInBackground(String... params)
        {
            // The save path is kept in a field for onPostExecute; the task's own result is always
            // null.
            savePath = downloadPhoto.downloadBitampToSdcard(imagePath, PictureBrowseActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            File file = new File(savePath);
            if (file.exists())
            {
                ToastView.showToast("图片下载成功", PictureBrowseActivity.this);
            } else
            {
                ToastView.showToast("图片下载失败", PictureBrowseActivity.this);
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Toggles the overlay when a list item is clicked, the same show or hide switch the pager's
     * tap handling uses.
     */
    class GalleryItemClickEvent implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
        {
            if (onTouchLayout.getVisibility() == View.VISIBLE)
            {
                onTouchLayout.setVisibility(View.GONE);
            } else
            {
                onTouchLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Behaves like the pager listener set up in initWidget, and also records the selected page in
     * currentPosition.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageSelected(int position)
        {
            currentPosition = position;
            setShowNum(position);
            onTouchLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            onTouchLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
            onTouchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.ivTitleLeft:
            finish();
            break;
        case R.id.tvTitleRight:
            // Opens the comment list for this picture set, passing its id and the same fixed code
            // string that postComments uses.
            CommentsActivity.launch(this, getIntent().getIntExtra("id", 0), "105009");
            break;
        case R.id.ibShare:
            // With text present the tap sends a comment; otherwise the share dialog gets the
            // title, the app link and the current image URL, or an empty string when the set has
            // no images.
            if (etContent.getText().toString().length() > 0)
            {
                this.postComments();
            } else
            {
                // The picture shown is shared; the download link goes with the text.
                Share.showDialog(PictureBrowseActivity.this, tvTitle.getText().toString() + " " + Upgrade.apkUrl,
                        size > 0 ? ((AtalsImageEntity) alBrowserPricture.get(pictureBrowseViewPager.getCurrentItem())).getImgUrl() : "",
                        new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Reports the share to the server with the set's id and title; both
                        // callbacks are empty, so the result is not acted on.
                        ServerAccess.getIns().wsUserNewsShare(0, UserCenter.getIns().getSavedUserId(),
                                getIntent().getIntExtra("id", 0), getIntent().getStringExtra("title"), "105010", "",
                                0, new OnRequestCallback()
                                {
                                    @Override
                                    public void onResponse(int requestCode, ArrayList<Object> list, String result)
                                    {
                                    }

                                    @Override
                                    public void onError(int requestCode, int errorCode, String errorInfo)
                                    {
                                    }
                                });
                    }
                });
            }
            break;
        default:
            break;
        }
    }

    /**
     * 评论提交
     */
    public void commentSubmit()
    {

    }

    /**
     * 释放掉当前所有图片
     */
    public void backReleaseBitmap()
    {
    }

    /**
     * 用户按下返回键，需要释放图片资源
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key releases images first, then still calls super so the default back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            backReleaseBitmap();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Recycles the bitmaps the adapter cached for the current image list.
        slideImgAdapter.recycleAdapterBitmap();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false leaves every event to the other handlers.
        return false;
    }
}
