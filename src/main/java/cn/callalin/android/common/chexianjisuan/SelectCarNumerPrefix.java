/*
 * Shows a grid of provinces read from an asset file and returns the tapped province's plate prefix
 * to the caller. onCreate reads the incoming car number and prefix extras and loads the list.
 * buildLayout then splits the list into rows of three and gives each row a first, middle or last
 * position. buildRow and buildCell turn those positions into per-cell backgrounds. A tapped cell's
 * tag carries its prefix, which onClick returns under the "prefix" extra. onActivityResult instead
 * returns the car number and current prefix under the same extra names it received. The create,
 * resume and pause callbacks are forwarded to an ActivityDelegate.
 */
package cn.callalin.android.common.chexianjisuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.callalin.android.common.chexian.CheXianDrawables;
import cn.callalin.android.common.chexian.CheXianIds;
import cn.callalin.android.common.chexian.CheXianLayouts;
import cn.callalin.android.core.config.ActivityDelegate;
import cn.callalin.android.core.config.StatNameProvider;
import cn.callalin.android.core.utils.FileUtils;
import cn.callalin.android.core.utils.MiscUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectCarNumerPrefix extends Activity implements OnClickListener, StatNameProvider {
	private List<ProvinceItem> provinces;
	/**
	 * Cells per row; buildLayout's row count and buildRow's cell loop both depend on it.
	 */
	private int columns = 3;
	private String carNumber;
	private String selectedPrefix;
	/**
	 * Receives the lifecycle callbacks below; this activity is also passed as the provider of the
	 * stat name.
	 */
	private ActivityDelegate statHelper = new ActivityDelegate(this, this);
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CheXianLayouts.select_provice_cxjs);
        
        loadProvinces();
        buildLayout();
        
        statHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        statHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        statHelper.onPause();
    }
    
    private void loadProvinces() {
    	Intent intent = getIntent();
    	// Either extra may be absent; they are only echoed back by returnResult.
    	carNumber = intent.getStringExtra("__car__number__");
    	selectedPrefix = intent.getStringExtra("__car_number_prefix__");
    	
    	provinces = new ArrayList<ProvinceItem>();
    	InputStream assets = null;
		try {
    		assets = getAssets().open("cxdr/province.txt");
    		String content = FileUtils.readStream(assets, "UTF-8");
    		// Removing carriage returns lets files with CRLF line endings split cleanly on newline
    		// alone.
    		content = content.replace("\r", "");
    		String[] lines = content.split("[\\n]");
    		for (String line : lines) {
    			// A line lacking a colon, such as an empty line mid-file, throws on parts[1]. The
    			// catch below then stops loading and keeps the entries added so far. A trailing
    			// newline is harmless, because split drops trailing empty strings.
    			String[] parts = line.split(":");
    			provinces.add(new ProvinceItem(parts[0], parts[1]));
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		FileUtils.closeQuietly(assets);
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only request code 200 combined with RESULT_OK forwards the car number and current prefix
    	// to this screen's caller.
    	if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
    		returnResult(carNumber);
    	}
    }
    
    private void returnResult(String carNumber) {
    	Intent data = new Intent();
		data.putExtra("__car__number__", carNumber);
		data.putExtra("__car_number_prefix__", selectedPrefix);
		setResult(RESULT_OK, data);
		finish();
    }
    
    private void buildLayout() {
    	LinearLayout panelCenter = (LinearLayout) findViewById(CheXianIds.panel_center);
    	// Ceiling division: 10 provinces over 3 columns give 10/3 = 3, plus 1 for the remainder,
    	// so 4 rows.
    	int rowCount = provinces.size() % columns == 0 ? (provinces.size() / columns) : (provinces.size() / columns) + 1;
    	int index = 0;
    	for (int k = 0; k < rowCount; k++) {
    		// Position 1 means the first row, 2 the last and 0 a middle row. The single-row check
    		// runs last, so a lone row ends as 0 rather than 1 or 2.
    		int position = 0;
    		List<ProvinceItem> items = new ArrayList<ProvinceItem>();
    		if (k == 0) { // 首行
    			position = 1;
    		} 
    		if (k == (rowCount - 1)) {// 末行
    			position = 2;
    		}
    		if(rowCount == 1) {// 只有一行
    			position = 0;
    		}
    		
    		for (int c = 0; c < columns; c++) {
    			items.add(provinces.get(index));
    			
    			index++;
    			// index keeps counting across rows, and this break stops the final row short; with
    			// 10 items, the fourth row gets one item.
    			if (index > provinces.size() - 1) {
    				break;
    			}
    		}
    		View row = buildRow(position, items);
    		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, MiscUtils.dpToPx(43));
    		panelCenter.addView(row, params);

    		// Horizontal 1 dp dividers go only between rows, not after the last one.
    		if (k < rowCount -1) {
    			View split = new View(this);
        		split.setBackgroundColor(0xFFB1C2C9);
        		LayoutParams splitParams = new LayoutParams(LayoutParams.FILL_PARENT, MiscUtils.dpToPx(1));
        		panelCenter.addView(split, splitParams);
    		}
    	}
    	Button cancel = (Button) findViewById(CheXianIds.btn_top_back);
    	cancel.setOnClickListener(new PrefixFinishListener(this));
    }

    /**
     * @param position 0: middle or single row, 1: first row, 2: last row
     */
    private View buildRow(int position, List<ProvinceItem> items) {
    	LinearLayout row = new LinearLayout(this);
    	row.setGravity(Gravity.CENTER_VERTICAL);
    	row.setGravity(Gravity.NO_GRAVITY);
    	// The loop always builds all columns. Slots past items.size() get a null item, which
    	// buildCell renders as a blank cell that cannot be clicked.
    	for (int c = 0; c < columns; c++) {
    		ProvinceItem item = null;
    		if (c < items.size()) {
    			item = items.get(c);
    		}
    		View cell = null;
    		// Only corner cells get distinct backgrounds: the first column uses 1 on the first row
    		// and 3 on the last, and the last column uses 2 and 4. Middle cells, middle rows and a
    		// single row all use 0.
    		if (c == 0) {
    			switch (position) {
    			case 1:
    				cell = buildCell(1, item);
    				break;
    			case 2:
    				cell = buildCell(3, item);
    				break;
    			default:
    				cell = buildCell(0, item);
    			}
    			
    		} else if (c == (columns - 1)) {
    			switch (position) {
    			case 1:
    				cell = buildCell(2, item);
    				break;
    			case 2:
    				cell = buildCell(4, item);
    				break;
    			default:
    				cell = buildCell(0, item);
    			}
    		} else {
    			cell = buildCell(0, item);
    		}
    		
    		// A 1 dp vertical divider goes before every cell except the first.
    		if (c > 0) {
    			View split = new View(this);
        		split.setBackgroundColor(0xFFB1C2C9);
        		LayoutParams splitParams = new LayoutParams(MiscUtils.dpToPx(1), LayoutParams.FILL_PARENT);
        		row.addView(split, splitParams);
    		}
    		
    		LayoutParams cellParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    		// Equal weights split the row width evenly among the cells.
    		cellParams.weight = 3;
    		row.addView(cell, cellParams);
    	}
    	return row;
    }
    
    private View buildCell(int position, ProvinceItem item) {
		LinearLayout cell = new LinearLayout(this);
		cell.setOrientation(LinearLayout.HORIZONTAL);
		// Only real items are clickable, and they carry their prefix as the tag that onClick
		// reads.
		if (item != null) {
			cell.setClickable(true);
			cell.setFocusable(true);
			cell.setTag(item.prefix);
			cell.setOnClickListener(this);
		} else {
			// The single-space placeholder keeps blank cells laid out like filled ones.
			item = new ProvinceItem(" ", " ");
		}
		cell.setGravity(Gravity.CENTER_VERTICAL);
		TextView name = new TextView(this);
		name.setText(item.name);
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, MiscUtils.dpToPx(18));
		name.setTextColor(0xFF485C7A);
		TextView prefix = new TextView(this);
		prefix.setText(item.prefix);
		prefix.setTextSize(TypedValue.COMPLEX_UNIT_PX, MiscUtils.dpToPx(14));
		prefix.setTextColor(0xFF89878B);
		LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.leftMargin = MiscUtils.dpToPx(15);
		cell.addView(name, nameParams);
		LayoutParams prefixParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		prefixParams.leftMargin = MiscUtils.dpToPx(12);
		cell.addView(prefix, prefixParams);
		// Positions 1 to 4 pick the a to d background variants; 0 or any other value keeps the
		// plain background.
		int bg = CheXianDrawables.bg_select_province;
		if (position == 1) {
			bg = CheXianDrawables.bg_select_province_a;
		} else if (position == 2) {
			bg = CheXianDrawables.bg_select_province_b;
		} else if (position == 3) {
			bg = CheXianDrawables.bg_select_province_c;
		} else if (position == 4) {
			bg = CheXianDrawables.bg_select_province_d;
		}
		cell.setBackgroundResource(bg);
		return cell;
    }

	@Override
	public void onClick(View v) {
		// buildCell set the tag to the item's prefix, so this is the tapped province's plate
		// prefix.
		selectedPrefix = String.valueOf(v.getTag());
		
		Intent data = new Intent();
		// Unlike returnResult, this path sends only the prefix, under the key "prefix", and no car
		// number.
		data.putExtra("prefix", selectedPrefix);
		setResult(RESULT_OK, data);
		finish();
	}

    @Override
    public String getStatName() {
        return "选择车牌";
    }
}
