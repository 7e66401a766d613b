/*
 * Lets the user pick one contact from the phone's address book, grouped under index letters,
 * searchable and with a side bar for jumping to a letter. A background task reads every contact
 * with a phone number and fills the grouped lists and the letter index, then attaches the adapter
 * on the main thread. Search rebuilds the displayed groups from the full copy and reloads the
 * table. Tapping a row returns that contact to the caller with RESULT_OK under
 * MOBILE_CONTACT_SELECTED. The adapter, the click handler and the search all read contactArray,
 * and each maps a group position to its key through keyAt.
 */
package com.jalbenia.android.common.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbenia.android.common.BaseActivity;
import com.jalbenia.android.common.bean.CommonMobileContactInfo;
import com.jalbenia.android.common.util.AsyncTask;
import com.jalbenia.android.common.util.ColorUtils;
import com.jalbenia.android.common.util.ResourceUtils;
import com.jalbenia.android.common.util.StringUtils;
import com.jalbenia.android.common.view.CommonHUD;
import com.jalbenia.android.common.view.CommonIndexSideBar;
import com.jalbenia.android.common.view.uitableview.UITableCellView;
import com.jalbenia.android.common.view.uitableview.UITableHeaderView;
import com.jalbenia.android.common.view.uitableview.UITableView;
import com.jalbenia.android.common.view.uitableview.adapter.UITableViewAdapter;
import com.jalbenia.android.common.view.uitableview.listener.OnCellClickListener;
import com.jalbenia.android.common.view.uitableview.model.AccessoryType;
import com.jalbenia.android.common.view.uitableview.model.IndexPath;
import com.jalbenia.android.common.view.uitableview.model.UITableCellItem;
import com.jalbenia.android.common.view.uitableview.model.UITableHeaderItem;
import com.jalbenia.android.common.view.uitableview.model.UITableViewCellSelectionStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用手机通讯录联系人选择
 * 
 */
public class CommonMobileContactPickerActivity extends BaseActivity {
	private EditText etContactSearch;
	private UITableView contactTableView;
	private ContactAdapter contactAdapter;
	private CommonIndexSideBar contactSideBar;
	private TextView tvContactIndex;
	/**
	 * Groups shown in the table, keyed by group number. After a search the keys can have gaps, so
	 * positions are always mapped through keyAt.
	 */
	private SparseArray<List<CommonMobileContactInfo>> contactArray = new SparseArray<List<CommonMobileContactInfo>>();
	/**
	 * Full grouped result of the contact load, kept so that a search can be undone. Its lists are
	 * the same instances that the load also placed in contactArray.
	 */
	private SparseArray<List<CommonMobileContactInfo>> contactArrayCopy = new SparseArray<List<CommonMobileContactInfo>>();
	/**
	 * One letter per displayed group, in group order, fed to the side bar.
	 */
	private List<String> indexList = new ArrayList<String>();
	public static final String MOBILE_CONTACT_SELECTED = "mobile_contact_selected";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLibLayoutIdByName("activity_common_mobile_contact_picker"));
		setTitle(ResourceUtils.getLibStringByName(this,"common_mobile_contact"));
		addBackbarItem();
		init();
		new QueryMobileContactTask().execute();
	}

	public void init() {
		etContactSearch = (EditText)findViewById(ResourceUtils.getLibIdByName("et_contact_search"));
		contactTableView = (UITableView) findViewById(ResourceUtils.getLibIdByName("contact_table_view"));
		contactSideBar = (CommonIndexSideBar)findViewById(ResourceUtils.getLibIdByName("contact_sidebar"));
		tvContactIndex = (TextView)findViewById(ResourceUtils.getLibIdByName("tv_contact_index"));
		contactTableView.setOnCellClickListener(new OnCellClickListener() {
			
			@Override
			public void onCellClick(IndexPath indexPath) {
				// The row's group position is turned into a key with keyAt, then the row index
				// selects the contact within that group.
				CommonMobileContactInfo contactInfo = contactArray.get(contactArray.keyAt(indexPath.getGroup())).get(indexPath.getRow());
				Intent intent = new Intent();
				intent.putExtra(MOBILE_CONTACT_SELECTED, contactInfo);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		contactSideBar.setOnTouchingLetterChangedListener(new CommonIndexSideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String letter) {
				// -1 means no displayed group has this letter, so the list is left where it is.
				int position = contactTableView.getGroupPosition(letter);
				if (position != -1) {
					contactTableView.setSelection(position);
				}
				
			}
		});
		
		contactSideBar.setTextView(tvContactIndex);
		
		etContactSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				searchContact(s.toString());

			}
		});
	}

	/**
	 * Rebuilds contactArray and indexList from contactArrayCopy. A non-empty keyword keeps only
	 * the matching contacts, and an empty one restores every group.
	 */
	private void searchContact(String keyWord) {
		contactArray.clear();
		indexList.clear();
		if(StringUtils.hasText(keyWord)){
			for (int i=0;i<contactArrayCopy.size();i++) {
				List<CommonMobileContactInfo> contactInfoList = new ArrayList<CommonMobileContactInfo>();
				List<CommonMobileContactInfo> curContactInfoList = contactArrayCopy.get(contactArrayCopy.keyAt(i));
				for (int j = 0;j<curContactInfoList.size();j++) {
					CommonMobileContactInfo contactInfo = curContactInfoList.get(j);
					boolean phoneMatches = false; // each number alone, so no match spans two of them
					for (String phone : contactInfo.contactPhones) {
						phoneMatches |= phone.contains(keyWord);
					}
					// The name match is case-sensitive, while the pinyin is compared with a
					// lower-cased keyword, so typing "Zh" can still match a pinyin containing
					// "zh".
					if(contactInfo.contactName.contains(keyWord) || contactInfo.namePinyinQ.contains(keyWord.toLowerCase()) || phoneMatches){
						contactInfoList.add(contactInfo);
					}
				}
				// Groups with no match are dropped but the rest keep their original keys. If keys
				// 0, 1 and 2 exist and only 1 and 2 match, group position 0 maps to key 1.
				if(!contactInfoList.isEmpty()){
					contactArray.put(contactArrayCopy.keyAt(i), contactInfoList);
					indexList.add(contactInfoList.get(0).nameFirstLetter);
				}
			}
		}else{
			for (int i=0;i<contactArrayCopy.size();i++) {
				List<CommonMobileContactInfo> contactInfoList = contactArrayCopy.get(contactArrayCopy.keyAt(i));
				contactArray.put(i, contactInfoList);
				indexList.add(contactInfoList.get(0).nameFirstLetter);
			}
		}
		// Before the load finishes there is no adapter, so typing only rebuilds the arrays, and
		// onPostExecute shows them later.
		if(contactAdapter != null){
			contactTableView.reloadData();
			contactSideBar.setSideList(indexList);
		}
	}

	/**
	 * Groups come from contactArray via keyAt. Every list in it is non-empty, because the load
	 * creates a group only when adding a contact to it and the search keeps only non-empty lists.
	 */
	class ContactAdapter extends UITableViewAdapter {

		@Override
		public int numberOfGroups() {
			return contactArray.size();
		}

		@Override
		public int numberOfRows(int group) {
			List contactInfoList = contactArray.get(contactArray.keyAt(group));
			return contactInfoList.size();
		}

		@Override
		public UITableCellItem cellItemForRow(Context context, IndexPath indexPath) {
			CommonMobileContactInfo contactInfo = contactArray.get(contactArray.keyAt(indexPath.getGroup())).get(indexPath.getRow());
			return new UITableCellItem(contactInfo.contactName, contactInfo.contactPhone);
		}

		@Override
		public UITableHeaderItem headerItemForGroup(Context context, IndexPath indexPath) {
			// The header letter is taken from the group's first contact, which every group has.
			CommonMobileContactInfo contactInfo = contactArray.get(contactArray.keyAt(indexPath.getGroup())).get(0);
			return new UITableHeaderItem(contactInfo.nameFirstLetter);
		}

		@Override
		public UITableHeaderView headerViewForGroup(Context context, IndexPath indexPath, UITableHeaderItem cellItem,
                                                    UITableHeaderView convertView) {
			if (convertView == null) {
				convertView = new UITableHeaderView(context, indexPath);
			}
			convertView.setTitle(cellItem.title);
			convertView.getTitleView().setTextColor(Color.BLACK);
			return convertView;
		}
		
		@Override
		public UITableCellView cellViewForRow(Context context, IndexPath indexPath, UITableCellItem cellItem,
                                              UITableCellView convertView) {
			if(convertView == null){
				convertView = new UITableCellView(context, indexPath);
			}
			// The current search text is read on each bind, so matches are highlighted in both the
			// name and the primary number.
			String keyWord = etContactSearch.getText().toString();
			convertView.setTitle(StringUtils.highlightText(cellItem.title, keyWord, ColorUtils.BLUE_500));
			convertView.setSubtitle(StringUtils.highlightText(cellItem.subtitle, keyWord, ColorUtils.BLUE_500));
			convertView.setAccessory(AccessoryType.NONE);
			convertView.setSelectionStyle(UITableViewCellSelectionStyle.UITableViewCellSelectionStyleBlue);
			return convertView;
		}
	}

	class QueryMobileContactTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Only contact ids are read here, in the contacts' primary sort order, because that
			// order decides how contacts fall into letter groups.
			Cursor contactCursor = getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.CONTACT_ID }, null, null, Contacts.SORT_KEY_PRIMARY);
			List<CommonMobileContactInfo> contactInfoList = null;
			int arrayIndex = -1;
			String nameFirstLetter = null;
			java.util.Set<String> contactIds = new java.util.HashSet<String>();
			while (contactCursor.moveToNext()) {
				String contactId = contactCursor.getString(contactCursor .getColumnIndex(Phone.CONTACT_ID));
				if (!contactIds.add(contactId)) continue; // one row per number: each contact once
				// A second query fetches every phone row of this contact, which supplies the name
				// and all of its numbers.
				Cursor phoneCursor = getContentResolver().query(Phone.CONTENT_URI,
						null, Phone.CONTACT_ID + "=" + contactId, null, null);
				CommonMobileContactInfo contactInfo = new CommonMobileContactInfo();
				ArrayList<String> contactPhoneTypes = new ArrayList<String>();
				ArrayList<String> contactPhones = new ArrayList<String>();
				while (phoneCursor.moveToNext()) {
					String contactName = phoneCursor.getString(phoneCursor .getColumnIndex(Phone.DISPLAY_NAME));
					String contactPhone = phoneCursor.getString(phoneCursor .getColumnIndex(Phone.DATA1));
					int phoneType = phoneCursor.getInt(phoneCursor .getColumnIndex(Phone.DATA2));
					int phoneTypeLabelResId = Phone .getTypeLabelResource(phoneType);  
			        String contactPhoneType = getString(phoneTypeLabelResId); 
					
					contactInfo.contactName = contactName;
					contactInfo.namePinyinQ = StringUtils.convertToPingYin(contactName);
					// Names beginning with a Chinese character or a letter use the upper-cased
					// first character of the pinyin. Any other name, or one whose pinyin is empty,
					// uses convertToFirstLetter.
					if(StringUtils.hasText(contactName) && (StringUtils.isMatchChinese(contactName.substring(0, 1))
						|| StringUtils.isMatchLetter(contactName.substring(0, 1))) && StringUtils.hasText(contactInfo.namePinyinQ)){
						contactInfo.nameFirstLetter = contactInfo.namePinyinQ.substring(0, 1).toUpperCase();
					}else{
						contactInfo.nameFirstLetter = StringUtils.convertToFirstLetter(contactName);
					}
					// The first number read becomes the primary number and type shown as the row
					// subtitle, and later numbers go only into the lists.
					if(contactInfo.contactPhone == null){
						contactInfo.contactPhone = contactPhone;
						contactInfo.contactPhoneType = contactPhoneType;
					}
					contactPhoneTypes.add(contactPhoneType);
					contactPhones.add(contactPhone);
				}
				contactInfo.contactPhoneTypes = contactPhoneTypes;
				contactInfo.contactPhones = contactPhones;
				// A group is a run of consecutive contacts sharing a first letter. Letters A, A, B
				// give key 0 holding two contacts and key 1 holding one, and indexList becomes [A,
				// B].
				if (!contactInfo.nameFirstLetter.equals(nameFirstLetter)) {
					contactInfoList = new ArrayList<CommonMobileContactInfo>();
					nameFirstLetter = contactInfo.nameFirstLetter;
					arrayIndex++;
					contactArray.put(arrayIndex, contactInfoList);

					// Both arrays hold the same list, so the contacts added below appear in both.
					contactArrayCopy.put(arrayIndex, contactInfoList);

					indexList.add(nameFirstLetter);
				}
				contactInfoList.add(contactInfo);
				
				phoneCursor.close();
			}
			contactCursor.close();
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CommonHUD.showLoadingMessage(CommonMobileContactPickerActivity.this, "正在加载联系人...", false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Creating the adapter here also lets later searches reload the table and refresh the
			// side bar.
			contactAdapter = new ContactAdapter();
			contactTableView.setAdapter(contactAdapter);
			contactSideBar.setSideList(indexList);
			CommonHUD.dismiss();
		}
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, CommonMobileContactPickerActivity.class);
	}
}
