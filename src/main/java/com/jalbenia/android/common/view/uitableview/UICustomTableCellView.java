/*
 * Builds a table cell from an inflated layout that holds an icon, a title, a subtitle, a right
 * arrow and three widgets that can appear on the right. The constructor inflates the layout and
 * binds the public view fields. setCellType, setAccessory and getItemRightEtText then only switch
 * visibility or read text on those fields, so they depend on the binding having found every id.
 */
package com.jalbenia.android.common.view.uitableview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.android.common.util.ResourceUtils;
import com.jalbenia.android.common.view.CommonToggleButton;
import com.jalbenia.android.common.view.uitableview.model.AccessoryType;
import com.jalbenia.android.common.view.uitableview.model.IndexPath;

/**
 * 自定义单元格
 */
public class UICustomTableCellView extends UITableCellView {
	
	/**
	 * All view fields are looked up in initView by name in the com.jalbenia.android.common package.
	 * Each one is null if the inflated layout has no view with that id.
	 */
	public ImageView ivItemIcon;
	public TextView tvItemTitle;
	public TextView tvItemSubTitle;
	
	public TextView tvItemRight;
	public EditText etItemRight;
	public CommonToggleButton toggleBtnItemRight;
	public ImageView ivItemRightArrow;

	public UICustomTableCellView(Context context, IndexPath index) {
		super(context, index);
		initView(context);
	}

	private void initView(Context context) {
		// Removes any existing children before inflating, so that only the custom layout stays in
		// this cell.
		this.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// If no inflater is returned, nothing is inflated. The findViewById calls below then find
		// nothing and leave the fields null.
		if (inflater != null) {
			inflater.inflate(ResourceUtils.getResIdByName("com.jalbenia.android.common",
					"layout", "common_tableview_cell_custom"), this);
		}
		ivItemIcon = (ImageView) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common",
				"id", "iv_item_icon"));
		tvItemTitle = (TextView) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common", "id",
				"tv_item_title"));
		tvItemSubTitle = (TextView) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common",
				"id", "tv_item_sub_title"));
		
		tvItemRight= (TextView) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common", "id",
				"tv_item_right"));
		etItemRight= (EditText) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common", "id",
				"et_item_right"));
		toggleBtnItemRight= (CommonToggleButton) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common", "id",
				"toggle_btn_item_right"));
		ivItemRightArrow= (ImageView) findViewById(ResourceUtils.getResIdByName("com.jalbenia.android.common", "id",
				"iv_item_right_arrow"));
	}
	
	/**
	 * 单元格右侧类型
	 * */
	public enum CellType {
		NONE,
		TEXT,
		EDIT_TEXT,
		TOGGLE_BUTTON,
		RADIO_GROUP
	}
	 /**
     * 设置指定单元格右侧类型
     */
    public void setCellType(CellType cellType) {
    	// Hides all three right-side widgets first, so at most one of them ends up visible. NONE
    	// and RADIO_GROUP leave all three hidden.
    	tvItemRight.setVisibility(View.GONE);
    	etItemRight.setVisibility(View.GONE);
    	toggleBtnItemRight.setVisibility(View.GONE);
        if (cellType == CellType.TEXT) {
            tvItemRight.setVisibility(View.VISIBLE);
        } else if (cellType == CellType.EDIT_TEXT) {
        	etItemRight.setVisibility(View.VISIBLE);
        } else if (cellType == CellType.TOGGLE_BUTTON) {
        	toggleBtnItemRight.setVisibility(View.VISIBLE);
        } else if (cellType == CellType.RADIO_GROUP) {
        }
    }
	
	 /**
     * 设置单元格右侧箭头的显示状态。
     *
     * @param accessoryType the type of accessory to display on the right of the cell.
     * @see {@link UITableCellView#setAccessory(AccessoryType)}
     */
	 @Override
	 public void setAccessory(AccessoryType accessoryType) {
		// Only NONE hides the arrow. Every other accessory type shows the same arrow view.
		if (accessoryType == AccessoryType.NONE) {
			ivItemRightArrow.setVisibility(GONE);
		} else {
			ivItemRightArrow.setVisibility(VISIBLE);
		}
	 }
	 
	 public String getItemRightEtText() {
		 // Reads the edit field's current text even when setCellType has hidden the field.
		 return etItemRight.getText().toString();
	 }

}
