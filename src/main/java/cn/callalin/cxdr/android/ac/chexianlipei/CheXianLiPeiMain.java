/*
 * Claim screen with three tabs: claim steps, required materials and progress query. A tab is shown
 * by making its panel and indicator line visible and hiding the other two. initContent builds the
 * views, parses two text assets into GuideItem lists, and creates the single detail dialog and the
 * progress handler. Step buttons then show an item's title and text in that reused dialog, the
 * materials tab binds an expandable list to five merged items, and insurer buttons open a query
 * page through openWebQuery. The helper listener classes in this package act on this activity's
 * package-visible fields.
 */
package cn.callalin.cxdr.android.ac.chexianlipei;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callalin.android.common.chexianjisuan.BaseActivity;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.core.utils.StatTracker;
import cn.callalin.cxdr.android.R;
import cn.callalin.cxdr.android.data.GuideAdapter;
import cn.callalin.cxdr.android.data.GuideItem;
import cn.callalin.cxdr.android.data.ItemParser;
import cn.callalin.cxdr.android.ac.more.MyWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车险理赔主页面
 * 包含“理赔流程”、“所需材料”、“理赔进度查询”三个页面
 */
public class CheXianLiPeiMain extends BaseActivity implements OnClickListener
{
	Button btnClaimFlow,btnMaterials,btnProgressQuery;
	
	RelativeLayout panelFlow,panelMaterials;
	View panelProgress;
	
	ImageView lineLeft,lineMiddle,lineRight;

	Button btnReportClaim,btnSceneInspection,btnSubmitClaim,
	btnClaimReview,btnClaimDecision;
	TextView btnRefund,btnPayDecision;
	/**
	 * Items parsed from li_pei_liu_chen.txt. The step buttons read positions 0 to 4, so the file
	 * needs at least five items.
	 */
	private List<GuideItem> flowList;
	/**
	 * After loadData, positions 0 to 4 hold the merged material groups; items from position 5
	 * onward only serve as the description lookup.
	 */
	private List<GuideItem> materialList;
	/**
	 * Created once in loadData and reused for every step detail; the three dialog listener classes
	 * dismiss this same instance.
	 */
	AlertDialog dialog;
	GuideAdapter materialAdapter;
	int selectedGroup=-1;
	ExpandableListView materialListView;
	/**
	 * Address of the insurer most recently tapped; each query listener writes it just before
	 * passing it to openWebQuery.
	 */
	String queryUrl;
	
	/**
	 * Spinner built in initViews; ProgressHandler shows it on message 0 and hides it on message 1.
	 */
	ProgressDialog progressDialog;

	/**
	 * Called from initContent; the handler's implicit no-argument Handler constructor binds it to
	 * the looper of the thread running initContent.
	 */
	private void initHandler(){
		progressHandler = new ProgressHandler(this);
	}
	Handler progressHandler;
	/**
	 * Merge example: if item 0 has content "A、B", the split gives A and B, and the content becomes
	 * the description of A plus a newline, then the description of B plus a newline. A title
	 * repeated among the description items keeps the content put last. With fewer than five items,
	 * get or subList throws IndexOutOfBoundsException.
	 */
	private void loadData() {
		flowList = ItemParser.parseItems(this,"li_pei_liu_chen.txt");
		materialList = ItemParser.parseItems(this,"suo_xu_cai_liao.txt");
		// 第5项之后为各材料的说明，前5项的内容为材料名称列表
		Map<String,String> map = new HashMap<String, String>();
		for(int i=5;i<materialList.size();i++){
			GuideItem item = materialList.get(i);
			map.put(item.getTitle(), item.getContent());
		}
		for(int i=0;i<5;i++){
			StringBuilder sb = new StringBuilder();
			GuideItem item= materialList.get(i);
			String[] itemTitles = item.getContent().split("、");
			for(int j=0;j<itemTitles.length;j++){
				sb.append(map.get(itemTitles[j])+"\n");
			}
			item.setContent(sb.toString());
		}
		// subList returns a view backed by materialList, so the adapter sees these same five item
		// objects.
		materialAdapter = new GuideAdapter(this, materialList.subList(0,5));
		
		// Built here rather than per click so that showFlowDetail and the dismiss listeners always
		// share one dialog.
		dialog = new AlertDialog.Builder(this).create();
	}

	/**
	 * Binds the tab buttons and the seven step views to this activity's onClick. Each insurer
	 * button gets its own listener object holding a reference back to this activity.
	 */
	private void initViews()
	{
		// 页签
		btnClaimFlow = (Button) findViewById(R.id.btn_lplc);
		btnMaterials = (Button) findViewById(R.id.btn_sxcl);
		btnProgressQuery = (Button) findViewById(R.id.btn_jdcx);
		btnClaimFlow.setOnClickListener(this);
		btnMaterials.setOnClickListener(this);
		btnProgressQuery.setOnClickListener(this);
		
		// 内容面板
		panelFlow = (RelativeLayout) findViewById(R.id.main_panel);
		panelMaterials = (RelativeLayout) findViewById(R.id.main_panel2);
		panelProgress = findViewById(R.id.main_panel3);

		// 指示线
		lineLeft = (ImageView) findViewById(R.id.line_left);
		lineMiddle = (ImageView) findViewById(R.id.line_middle);
		lineRight = (ImageView) findViewById(R.id.line_right);

		// 理赔流程面板
		btnReportClaim = (Button) findViewById(R.id.btn_flow1);
		btnSceneInspection = (Button) findViewById(R.id.btn_flow2);
		btnSubmitClaim = (Button) findViewById(R.id.btn_flow3);
		btnClaimReview = (Button) findViewById(R.id.btn_flow4);
		btnClaimDecision = (Button) findViewById(R.id.btn_flow5);
		btnRefund = (TextView) findViewById(R.id.btn_flow6);
		btnPayDecision = (TextView) findViewById(R.id.btn_flow7);
		btnReportClaim.setOnClickListener(this);
		btnSceneInspection.setOnClickListener(this);
		btnSubmitClaim.setOnClickListener(this);
		btnClaimReview.setOnClickListener(this);
		btnClaimDecision.setOnClickListener(this);
		btnRefund.setOnClickListener(this);
		btnPayDecision.setOnClickListener(this);
		
		// 保险公司列表点击事件
		findViewById(R.id.btn_pingan).setOnClickListener(new PingAnQueryListener(this));
		findViewById(R.id.btn_renbao).setOnClickListener(new RenBaoQueryListener(this));
		findViewById(R.id.btn_yangguang).setOnClickListener(new SunshineQueryListener(this));
		findViewById(R.id.btn_taipingyang).setOnClickListener(new TaiPingYangQueryListener(this));
		findViewById(R.id.btn_dadi).setOnClickListener(new DaDiQueryListener(this));
		
		// The progress dialog is only configured here and not shown; showing and hiding are left
		// to ProgressHandler messages.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据载入中，请稍候！");
		
		setTopBarTitle("车险理赔");
	}
	
	/**
	 * Dispatches on view id. Each tab branch applies the same pattern: its panel and line become
	 * VISIBLE and its label red, while the other two panels and lines become GONE and their labels
	 * black. After any tab click, one panel is visible.
	 */
	public void onClick(View v)
	{
		if(v.getId() == R.id.btn_lplc)  // 理赔流程按钮
		{
			panelFlow.setVisibility(View.VISIBLE);
			lineLeft.setVisibility(View.VISIBLE);
			btnClaimFlow.setTextColor(Color.RED);
			
			panelMaterials.setVisibility(View.GONE);
			panelProgress.setVisibility(View.GONE);
			
			btnMaterials.setTextColor(Color.BLACK);
			btnProgressQuery.setTextColor(Color.BLACK);
			
			lineMiddle.setVisibility(View.GONE);
			lineRight.setVisibility(View.GONE);
		}
		else if(v.getId() == R.id.btn_sxcl)  // 所需材料按钮
		{
			panelFlow.setVisibility(View.GONE);
			panelMaterials.setVisibility(View.VISIBLE);
			lineMiddle.setVisibility(View.VISIBLE);
			btnMaterials.setTextColor(Color.RED);
			
			panelProgress.setVisibility(View.GONE);
			
			btnClaimFlow.setTextColor(Color.BLACK);
			btnProgressQuery.setTextColor(Color.BLACK);
			
			lineLeft.setVisibility(View.GONE);
			lineRight.setVisibility(View.GONE);
			
			// Runs on every visit to this tab, so the list listeners and the adapter are rebound
			// each time.
			initMaterialList();
		}
		else if(v.getId() == R.id.btn_jdcx)  // 进度查询按钮
		{
			panelFlow.setVisibility(View.GONE);
			panelMaterials.setVisibility(View.GONE);
			panelProgress.setVisibility(View.VISIBLE);
			lineRight.setVisibility(View.VISIBLE);
			btnProgressQuery.setTextColor(Color.RED);
			btnClaimFlow.setTextColor(Color.BLACK);
			btnMaterials.setTextColor(Color.BLACK);
			
			lineLeft.setVisibility(View.GONE);
			lineMiddle.setVisibility(View.GONE);
			
			initProgressPanel();
		}
		else if(v.getId() == R.id.btn_flow1)
		{
			// Each step button shows a flowList item's title and content in the shared dialog and
			// records a click event with StatTracker.
			showFlowDetail(flowList.get(0).getContent(), flowList.get(0).getTitle());
			StatTracker.onEvent(this, "click", "[理赔流程]出险报案");
		}
		else if(v.getId() == R.id.btn_flow2)
		{
			showFlowDetail(flowList.get(1).getContent(), flowList.get(1).getTitle());
			StatTracker.onEvent(this, "click", "[理赔流程]现场勘查");
		}
		else if(v.getId() == R.id.btn_flow3)
		{
			showFlowDetail(flowList.get(2).getContent(), flowList.get(2).getTitle());
			StatTracker.onEvent(this, "click", "[理赔流程]提交理赔申请");
		}
		else if(v.getId() == R.id.btn_flow4)
		{
			showFlowDetail(flowList.get(3).getContent(), flowList.get(3).getTitle());
			StatTracker.onEvent(this, "click", "[理赔流程]理赔审核");
		}
		else if(v.getId() == R.id.btn_flow5)
		{
			showFlowDetail(flowList.get(4).getContent(), flowList.get(4).getTitle());
			StatTracker.onEvent(this, "click", "[理赔流程]理赔决定");
		}
		else if(v.getId() == R.id.btn_flow6)
		{
			showFlowDetail(flowList.get(4).getContent(), flowList.get(4).getTitle());
			StatTracker.onEvent(this, "click", "[理赔流程]退还单证");
		}
		else if(v.getId() == R.id.btn_flow7)
		{
			showFlowDetail(flowList.get(4).getContent(), flowList.get(4).getTitle());
			StatTracker.onEvent(this, "click", "[理赔流程]决定赔付");
		}
	}
	private void initProgressPanel(){
	}
	/**
	 * Attaches fresh expand, collapse and click listeners plus the material adapter to the
	 * expandable list, then asks the adapter to refresh the rows.
	 */
	private void initMaterialList(){
		materialListView = (ExpandableListView) findViewById(R.id.lv_suo_xu_cai_liao);
    	materialListView.setOnGroupExpandListener(new GroupExpandListener(this));
    	materialListView.setOnGroupCollapseListener(new GroupCollapseListener(this));
    	materialListView.setOnGroupClickListener(new GroupClickListener(this));
    	
    	materialListView.setAdapter(materialAdapter);
    	materialAdapter.notifyDataSetChanged();
	}
	/**
	 * show() is called before the custom layout is set, so the layout replaces the content the
	 * dialog installs when first shown. The findViewById lookups only find the layout's views
	 * after setContentView, and every call rebuilds the layout and rebinds its listeners.
	 */
	private void showFlowDetail(String content, String title){

		dialog.setCanceledOnTouchOutside(true);

		dialog.show();

		
		dialog.getWindow().setContentView(R.layout.dialog_zhinan_xiangjie);
		TextView summaryView  =(TextView) dialog.findViewById(R.id.expert_dialog_content);  
		
		
		TextView title_text  =(TextView) dialog.findViewById(R.id.expert_dialog_title);  
		summaryView.setText(content);
		title_text.setText(title);

		Button btn_dialog_close=(Button) dialog.findViewById(R.id.btn_dialog_close1);	
		LinearLayout layout=(LinearLayout)dialog.findViewById(R.id.btn_dialog_close);
		layout.setOnTouchListener(new DialogTouchDismissListener(this));
		btn_dialog_close.setOnClickListener(new DialogCloseClickListener(this));
		
		dialog.findViewById(R.id.tv_dissmiss).setOnClickListener(new DialogDismissClickListener(this));
	}

	WebView webView;
	/**
	 * When MiscUtils reports no network, the bundled asset error.html is sent instead of the given
	 * address. The page title is fixed and the show-title flag is false.
	 */
	protected void openWebQuery(String url){
		Intent intent = new Intent(this, MyWebView.class);
		intent.putExtra("__intent_url__", !MiscUtils.isNetworkAvailable()?
				"file:///android_asset/html/error.html":url);
		intent.putExtra("__intent_title__", "理赔进度查询");
		intent.putExtra("__intent_show_title__", false);
		startActivity(intent);
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (webView!=null&&webView.getVisibility()==View.VISIBLE) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& webView.canGoBack()) {
				webView.goBack();
				hideWebView();
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				hideWebView();
				return true;
			}

		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shows the links panel again, clears the page and hides the web view; webView must be
	 * non-null here, as onKeyDown checks before calling.
	 */
	public void hideWebView(){
		findViewById(R.id.main_panel3_links).setVisibility(View.VISIBLE);
		webView.clearView();
		webView.setVisibility(View.GONE);
	}
	
	@Override
	protected void initContent(Bundle bundle, View view) {
		// initViews must come before initHandler, because the handler depends on progressDialog.
		initViews();
		loadData();
		initHandler();
		// Hidden after the setup calls above, so this screen never shows the inherited snapshot
		// button.
		snapshotButton.setVisibility(View.GONE);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.chexian_lipei;
	}
	
}
