/*
 * Builds the news view that InfoActivity shows and keeps it in step with the server. The
 * constructor inflates the list with a header that holds the top-news slider, the type tabs and
 * the sort radio group; initData then loads the slider and the tabs and starts a refresh. Every
 * list reply goes through onList: a refresh sets currPage to 1 and replaces the rows, while a
 * load-more appends. Both send currPage++, so after each request currPage names the next page to
 * fetch. Clicks on a slide or a row open NewsContentActivity.
 */
package net.dravator.shouguang.info.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.base.utils.ArrayListAdapter;
import net.dravator.base.widgets.PullToRefreshView;
import net.dravator.base.widgets.RemoteImageView;
import net.dravator.base.widgets.advertisement.AdImgSlideEntity;
import net.dravator.base.widgets.advertisement.AdImgSlideView;
import net.dravator.navigationview.NavigationItem;
import net.dravator.navigationview.NavigationView;
import net.dravator.navigationview.RadioControl;
import net.dravator.shouguang.R;
import net.dravator.shouguang.info.InfoActivity;
import net.dravator.shouguang.net.OnRequestCallback;
import net.dravator.shouguang.net.ServerAccess;
import net.dravator.shouguang.net.entity.NewsListEntity;
import net.dravator.shouguang.net.entity.NewsTopEntity;
import net.dravator.shouguang.net.entity.NewsTypeEntity;
import net.dravator.widgets.LoadMoreButton;

/**
 * Builds the news page inside InfoActivity: the top news in a slider, the module's news types as
 * tabs, and the news list sorted by comments, clicks or publish time, paged by currPage.
 */
public class NewsPageAction implements AdImgSlideView.OnADClick, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, RadioControl.OnNavigationClick {

	/**
	 * The request codes tell onList whether to append (MORE) or replace (LOAD_DATA).
	 */
	private static final int REQUEST_CODE_MORE = 1;
	private static final int REQUEST_CODE_LOAD_DATA = 2;
	private InfoActivity activity;
	private View root;
	private PullToRefreshView pullToRefresh;
	private NewsListAdapter adapter;
	private LoadMoreButton loadMoreView;
	private AdImgSlideView adImg;
	private NavigationView nav;
	/** The SortType sent: the field the server sorts by, newest or most first. */
	private String sortType = "addtime";
	/**
	 * For example, a refresh sends page 1 and leaves this at 2, so the next load-more asks for
	 * page 2 and leaves 3.
	 */
	private int currPage = 1;

	private OnRequestCallback onList = new OnRequestCallback() {

		@Override
		public void onResponse(int requestCode, ArrayList<Object> list, String result) {
			pullToRefresh.onHeaderRefreshComplete();
			// LoadMoreButton is told about each reply, with null on error. Its first child's
			// visibility is what getView checks before paging on.
			loadMoreView.judgeList(list);
			// requestCode == REQUEST_CODE_MORE turns a next-page reply into an append; a refresh
			// reply replaces the rows.
			adapter.setList((List) list, requestCode == REQUEST_CODE_MORE);
			// The no-result view is reset after every reply, failures included, so it shows
			// whenever the adapter is empty after a load.
			judgeResult();
		}

		@Override
		public void onError(int requestCode, int errorCode, String errorInfo) {
			pullToRefresh.onHeaderRefreshComplete();
			loadMoreView.judgeList(null);
			judgeResult();
		}
	};

	public NewsPageAction(InfoActivity context) {
		this.activity = context;
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The view is inflated without a parent; getView hands this root to InfoActivity to place.
		root = inflater.inflate(R.layout.info_page_news, null);
		View header = inflater.inflate(R.layout.info_page_ad_img_header, null);
		adImg = (AdImgSlideView) header.findViewById(R.id.adImg);
		adImg.setOnADclick(this);
		nav = (NavigationView) header.findViewById(R.id.nav);
		((RadioGroup) header.findViewById(R.id.rgNav)).setOnCheckedChangeListener(this);
		ListView lvMain = (ListView) root.findViewById(R.id.lvMain);
		// The header is not selectable, but it still takes list position 0. onItemClick therefore
		// uses getItemAtPosition rather than the adapter index.
		lvMain.addHeaderView(header, null, false);
		adapter = new NewsListAdapter();
		lvMain.setAdapter(adapter);
		lvMain.setOnItemClickListener(this);
		loadMoreView = new LoadMoreButton(activity);
		loadMoreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreView.inLoading();
				// inLoading marks the button busy before the request; onList reports the outcome
				// through judgeList.
				ServerAccess.getIns().wsNewsList(REQUEST_CODE_MORE, activity.id, sortType, currPage++, onList);
			}
		});
		pullToRefresh = (PullToRefreshView) root.findViewById(R.id.pullToRefresh);
		adImg.setPullToRefreshView(pullToRefresh);
		pullToRefresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The reset comes before sending, so the refresh asks for page 1 and leaves
				// currPage at 2.
				currPage = 1;
				ServerAccess.getIns().wsNewsList(REQUEST_CODE_LOAD_DATA, activity.id, sortType, currPage++, onList);
			}
		});
		initData();
	}

	private void initData() {
		// The slider and the tabs load separately from the list, each with its own callback; their
		// replies do not touch currPage or the adapter.
		ServerAccess.getIns().wsNewsTop(0, activity.id, new OnRequestCallback() {

			@Override
			public void onResponse(int requestCode, ArrayList<Object> list, String result) {
				List<AdImgSlideEntity> slides = new ArrayList<AdImgSlideEntity>();
				for (Object obj : list) {
					NewsTopEntity top = (NewsTopEntity) obj;
					AdImgSlideEntity slide = new AdImgSlideEntity();
					slide.setAdvTitle(top.getTitle());
					slide.setImgUrl(top.getImgUrl());
					// The NewsTopEntity rides along on the slide so that onADClick can get its id
					// back.
					slide.setObj(top);
					slides.add(slide);
				}
				adImg.setData(slides);
			}

			@Override
			public void onError(int requestCode, int errorCode, String errorInfo) {
				adImg.setData(null);
			}
		});
		ServerAccess.getIns().wsNewsType(0, activity.attribute, new OnRequestCallback() {

			@Override
			public void onResponse(int requestCode, ArrayList<Object> list, String result) {
				List<NavigationItem> items = new ArrayList<NavigationItem>();
				for (Object obj : list) {
					NavigationItem item = new NavigationItem();
					item.setTitle(((NewsTypeEntity) obj).getName());
					items.add(item);
				}
				// The tab titles come from the names in the reply, in the order the reply gives
				// them.
				nav.setList(items);
				// Set after the list, so showing the first tab does not load the list again.
				nav.setNavigationOnClick(NewsPageAction.this);
			}

			@Override
			public void onError(int requestCode, int errorCode, String errorInfo) {
			}
		});
		// This is the same call that onCheckedChanged and onNavigationClick use to reload the
		// list. It comes after the constructor has set the refresh listener.
		pullToRefresh.headerRefreshing();
	}

	private void judgeResult() {
		// adapter.getCount() counts only news rows, not the header.
		root.findViewById(R.id.noResult).setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id sorts by publish time, and the new sort reloads from page 1 through
		// the refresh.
		switch (checkedId) {
		case R.id.ibtnpls:
			sortType = "comment";
			break;
		case R.id.ibtdianjiliang:
			sortType = "click";
			break;
		default:
			sortType = "addtime";
			break;
		}
		pullToRefresh.headerRefreshing();
	}

	@Override
	public void onNavigationClick(NavigationItem item) {
		// The clicked tab is not read; the list reloads with the current sortType and activity.id.
		pullToRefresh.headerRefreshing();
	}

	@Override
	public void onADClick(AdImgSlideEntity item) {
		NewsContentActivity.launch(activity, ((NewsTopEntity) item.getObj()).getId(), activity.attribute);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsListEntity item = (NewsListEntity) parent.getItemAtPosition(position);
		NewsContentActivity.launch(activity, item.getId(), activity.attribute);
	}

	public View getView() {
		return root;
	}

	private class NewsListAdapter extends ArrayListAdapter<NewsListEntity> {

		NewsListAdapter() {
			super(activity);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// The row is inflated with a null parent, so the layout root's layout params are not
			// applied.
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.info_page_news_item, null);
			}
			NewsListEntity item = mList.get(position);
			((TextView) v.findViewById(R.id.tvTitle)).setText(item.getTitle());
			((TextView) v.findViewById(R.id.tvSubTitle)).setText(item.getSubTitle());
			((TextView) v.findViewById(R.id.tvComent)).setText(String.valueOf(item.getComment()));
			((RemoteImageView) v.findViewById(R.id.rivImg)).setImageUrl(item.getImgUrl());
			// The last three rows ask for the next page, while the last page came full.
			if (position >= getCount() - 3 && loadMoreView.getChildAt(0).getVisibility() == View.VISIBLE) {
				loadMoreView.performClick();
			}
			return v;
		}
	}
}
