/*
 * Builds a submission screen where a user picks a category, enters a title and body, attaches up
 * to nine photos from the camera or a multi-image picker, and uploads everything. Pressing save
 * runs JudgeEmpty, then postNew posts the text fields; its response supplies a news id that
 * postImage uses for a chain of multipart uploads, one image at a time on a worker thread. Each
 * upload reports back through the main-thread handler, which starts the next image or shows the
 * final result. photo_list is shared by the grid, the removal dialog and the upload chain, and it
 * always ends with an "add" placeholder entry.
 */
package com.belberix.gznews.home.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belberix.fudl.R;
import com.belberix.gznews.base.util.ActionSheet;
import com.belberix.gznews.base.util.ActionSheet.OnActionSheetSelected;
import com.belberix.gznews.base.util.CustomCancelDialog;
import com.belberix.gznews.base.util.ImageFactory;
import com.belberix.gznews.base.view.InpageActivity;
import com.belberix.gznews.base.view.MyGridView;
import com.belberix.gznews.home.adapter.MyPhotoGridViewAdapter;
import com.belberix.gznews.home.bean.MyPhotoModel;
import com.belberix.gznews.home.bean.NewsContent;
import com.belberix.gznews.home.utils.JsonTools;
import com.belberix.moban.login.LoginActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.apache.http.Header;

/**
 * 投稿页面
 * 
 */
@SuppressLint("SimpleDateFormat")
public class EamilActivity extends InpageActivity implements
		OnActionSheetSelected, OnCancelListener {
	ImageView tougao_photo;
	RelativeLayout lanmu_choose;
	TextView lanmu_name;
	/**
	 * Read only by onResume, which adds the decoded file to imageItem and then clears this path.
	 */
	private String pathImage;
	List<String> pathimgList = new ArrayList<String>();
	EditText lanmu_title;
	EditText lanmu_content;
	RelativeLayout tougman;
	RelativeLayout contact;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int FLAG_CAMERA_BTN = 0;
	private static final int FLAG_GALLERY_BTN = 1;
	private SimpleAdapter simpleAdapter;// 适配器
	Handler handler;
	private static final int TIME_OUT = 10 * 1000; // 超时时间
	File file;
	private Bitmap bmp;// 导入用于显示在GradView上的位图
	/**
	 * Row maps for the SimpleAdapter that onResume installs; each map holds one bitmap under the
	 * "itemImage" key.
	 */
	private ArrayList<HashMap<String, Object>> imageItem;
	String responseMsg = null;
	String nowTime = "";
	/**
	 * Category id sent with the text post; it stays null until a category is picked in the dialog.
	 */
	private String cid = null;
	/**
	 * Category names in the iteration order of the categories HashMap, so the dialog lists them in
	 * that order.
	 */
	ArrayList<String> catename = new ArrayList<String>();
	SharedPreferences sp;
	private String username;
	private String userid;
	private MyPhotoGridViewAdapter myPhotoGridViewAdapter;
	private MyGridView gridView1;
	/**
	 * Photo budget handed to the gallery picker as its maximum selection; it drops by one per
	 * camera shot, by the selection size per gallery result, and rises by one per removal.
	 */
	private int remainingPhotoCount = 9;
	/**
	 * Model list behind the photo grid; new photos are inserted at index 0 so the placeholder
	 * entry added in onCreate stays last.
	 */
	private List<MyPhotoModel> photo_list = new ArrayList<MyPhotoModel>();
	TextView tgsave;
	ImageView back;
	/**
	 * Maps category id to display name; it is replaced in onCreate by the map passed in the
	 * starting intent.
	 */
	HashMap<String, String> categories = new HashMap<String, String>();
	/**
	 * Generated once per activity instance; every image upload uses the same multipart boundary.
	 */
	String BOUNDARY = UUID.randomUUID().toString();
	String PREFIX = "--";
	String LINE_END = "\r\n";
	String CONTENT_TYPE = "multipart/form-data";
	String MULTIPART_FROM_DATA = "multipart/form-data";
	/**
	 * News id returned by the text post; each image upload sends it as the newsid query parameter.
	 */
	String newid = "";
	String lanmu_name_value;
	String lanmu_title_value;
	String lanmu_content_value;
	ProgressDialog prd;
	/**
	 * File paths returned by the multi-image picker under the "select_result" key.
	 */
	private ArrayList<String> mSelectPath;
	List<Uri> urilist = new ArrayList<>();
	TextView title;

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Expects the caller to pass a bundle "realbu" holding a serializable id-to-name map under
		// "real"; the loop then copies only the names for the picker dialog.
		categories = (HashMap<String, String>) getIntent().getBundleExtra("realbu")
				.getSerializable("real");
		for (String key : categories.keySet()) {
			catename.add(categories.get(key));
		}
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.create_tougao1);
		// User id and name come from the "passwordFile" preferences; an empty id later makes
		// JudgeEmpty ask the user to log in.
		sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
		userid = sp.getString("userID", "");
		username = sp.getString("userName", "");

		title = (TextView) findViewById(R.id.textView2_emial_title);
		title.setText(getIntent().getStringExtra("newsName"));
		gridView1 = (MyGridView) findViewById(R.id.gridView1);

		// Placeholder bitmap seeded into imageItem so an adapter built in onResume also ends with
		// the add tile.
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.add_img);// 导入一张图片
																				// 作为最后一个
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("itemImage", bmp);
		imageItem.add(map);
		// Placeholder model that marks the add tile in the grid; upload code skips it by stopping
		// at size minus one.
		MyPhotoModel myPhotoEntity = new MyPhotoModel();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.add_img);
		myPhotoEntity.setBitmap(bitmap);
		photo_list.add(myPhotoEntity);
		myPhotoGridViewAdapter = new MyPhotoGridViewAdapter(EamilActivity.this,
				photo_list, true);
		gridView1.setAdapter(myPhotoGridViewAdapter);

		lanmu_name = (TextView) findViewById(R.id.lanmu_name);
		lanmu_choose = (RelativeLayout) findViewById(R.id.lanmu_choose);
		lanmu_choose.setOnClickListener(new View.OnClickListener() {

			// The array is built once, when the listener is created, from catename as filled
			// above.
			String[] items = getitems(catename);

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(EamilActivity.this).setTitle("栏目选择")
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								lanmu_name.setText(items[which]);
								// Turns the chosen name back into its id by scanning the map
								// values.
								getcid(categories, items[which]);
								Log.i("NEW", cid + "");
							}

						}).show();

			}

			private String[] getitems(ArrayList<String> catename) {
				String[] item = new String[catename.size()];
				for (int i = 0; i < catename.size(); i++) {
					item[i] = catename.get(i);
				}
				return item;
			}

		});
		Log.i("photolist", photo_list.size() + "$$$$$");
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only a tap on the last tile, the placeholder, opens the camera/gallery sheet;
				// taps on photos do nothing.
				if (position == (photo_list.size() - 1)) {
					// Nine photos plus the placeholder give a size of 10, so this blocks the sheet
					// only once nine photos are attached.
					if (photo_list.size() > 9) {
						Toast.makeText(EamilActivity.this, "不能添加更多图片",
								Toast.LENGTH_SHORT).show();
					} else {
						ActionSheet.showSheet(EamilActivity.this,
								EamilActivity.this, EamilActivity.this);
					}
					Log.i("photolist", photo_list.size() + "****s");
				}

			}
		});
		gridView1
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The placeholder cannot be removed, so the long press only offers removal
						// for real photos.
						if (position != (photo_list.size() - 1)) {
							showCancelDialog(position);
						}
						// Returning false leaves the long press unconsumed.
						return false;
					}
				});
		lanmu_title = (EditText) findViewById(R.id.lanmu_title);
		lanmu_content = (EditText) findViewById(R.id.lanmu_content);

		tgsave = (TextView) findViewById(R.id.tougao_save);
		tgsave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// JudgeEmpty returns 0 only when every check passes; the progress dialog stays up
				// until the upload chain or a failure dismisses it.
				if (JudgeEmpty() == 0) {
					prd = ProgressDialog.show(EamilActivity.this, "请稍等片刻",
							"正在投稿...", true);
					postNew();
				}
			}
		});
		back = (ImageView) findViewById(R.id.tougao_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		// Created on the main thread, so messages from the upload thread are handled where views
		// and dialogs can be touched.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Carries an image upload's JSON response in obj and the index of the next image
				// in arg1; a "code" of "0" counts as success.
				case 291:
					String backcode = (String) msg.obj;
					int i = msg.arg1;
					Log.i("TAG", backcode);
					String backMessage = JsonTools
							.convert2Message("code", backcode);
					String backMessagems = JsonTools.convert2Message("msg",
							backcode);
					Log.i("TAG", backMessage);
					Log.i("TAG", backMessagems);
					if ("0".equals(backMessage)) {
						// With three photos the size is 4: after image 0 arg1 is 1 and image 1 is
						// sent, then image 2, and arg1 of 3 ends the chain with the success
						// dialog.
						if (i < photo_list.size() - 1) {
							postImage(newid, photo_list.get(i).getBitmap(), i);
						} else {
							prd.dismiss();
							new com.zf.iosdialog.widget.AlertDialog(EamilActivity.this).builder()
									.setTitle("提示").setMsg("投稿成功")
									.setPositiveButton("确定", new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											finish();

										}
									}).show();

						}
					} else {
						prd.dismiss();
						Toast.makeText(EamilActivity.this, "发布失败",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// Sent by postNew when there is no photo to upload after the text post succeeds.
				case 292:
					prd.dismiss();
					Toast.makeText(EamilActivity.this, "投稿完成",
							Toast.LENGTH_SHORT).show();
					finish();

					break;
				default:
					break;
				}
			}
		};

	}

	/**
	 * 移除图片确认框
	 * 
	 * @param position
	 */
	private void showCancelDialog(final int position) {
		// The dialog can only be closed with its two buttons, so the position captured here is
		// used before any other grid change.
		final CustomCancelDialog cd = new CustomCancelDialog(this);
		cd.setCanceledOnTouchOutside(false);// 点击外部边界不会dismiss
		cd.setCancelable(false);// 按返回键不会消失
		cd.setCustomMessage("您确定要移除么?");
		cd.getNagativeButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cd.dismiss();
			}
		});
		cd.getPostiveButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cd.dismiss();
				// position is a photo_list index, and it is never the placeholder because the
				// long-press handler filters that out.
				photo_list.remove(position);
				// Returns the removed photo's slot to the budget given to the gallery picker.
				remainingPhotoCount = remainingPhotoCount + 1;
				myPhotoGridViewAdapter.notifyDataSetChanged();
			}
		});
		cd.show();
	}

	/**
	 * 先发文字部分
	 */
	private void postNew() {
		Log.i("NEW", "*********");
		// Posts the text fields as form parameters; cid, userid and username come from the
		// category dialog and preferences.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("acccode", "YOUR_ACCCODE");
		params.put("cid", cid);
		params.put("title", lanmu_title.getText().toString());
		params.put("userid", userid);
		params.put("author", username);
		params.put("content", lanmu_content.getText().toString());
		Log.i("NEW", params.toString());
		client.post("http://news-api.example/app/api1_0/News/Submission", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						prd.dismiss();
						Toast.makeText(EamilActivity.this, "发布失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The "target" object of the response is parsed into NewsContent, and its
						// news id keys all later image uploads.
						String newsresult = new String(responseBody);
						Log.i("NEW", newsresult);
						NewsContent newsc = JsonTools.convert2mynews("target",
								newsresult);
						newid = newsc.getNewsID();
						Log.i("NEW", "**************" + photo_list.size());
						// A size above 1 means at least one real photo is in front of the
						// placeholder; the upload chain starts at index 0.
						if (photo_list.size() > 1) {
							postImage(newid, photo_list.get(0).getBitmap(), 0);
						} else {
							Message ms = new Message();
							ms.what = 292;
							handler.sendMessage(ms);
						}
					}

				});

	}

	/**
	 * 传图片
	 * 
	 * @param newid
	 * @param bitmap
	 * @param i
	 */
	private void postImage(final String newid, final Bitmap bitmap, final int i) {
		// HttpURLConnection blocks, so each upload runs on its own thread and reports only through
		// handler or uploadFailed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String RequestURL = "http://news-api.example/app/api1_0/News/SubmissionImg?acccode=YOUR_ACCCODE&newsid="
						+ newid;
				Log.i("NEW", RequestURL);
				ByteArrayOutputStream out = new ByteArrayOutputStream();  
		         // The bitmap is JPEG-compressed at quality 70 into memory before the connection
		         // opens, giving the exact bytes to send.
		         bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out); 
				try {
					URL url = new URL(RequestURL);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					Log.i("NEW", "到这");
					conn.setReadTimeout(TIME_OUT);
					conn.setConnectTimeout(TIME_OUT);
					conn.setDoInput(true); // 允许输入流
					conn.setDoOutput(true); // 允许输出流
					conn.setUseCaches(false); // 不允许使用缓存
					conn.setRequestMethod("POST"); // 请求方式

					// The Content-Type header announces the same boundary that separates the parts
					// in the body below.
					conn.setRequestProperty("Content-Type",
							MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
					DataOutputStream dos = new DataOutputStream(
							conn.getOutputStream());

					// Part header: "--", the boundary and CRLF, the disposition naming form field
					// "file" with filename pic.jpg, a content type, then an empty line before the
					// binary data.
					StringBuilder sb1 = new StringBuilder();
					sb1.append(PREFIX);
					sb1.append(BOUNDARY);
					sb1.append(LINE_END);

					// 这里写Content-Disposition: form-data; name="file" filename="URL"
					// file是上传接口中的参数字段
					sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"pic.jpg\""
							+ LINE_END);
					sb1.append("Content-Type: application/octet-stream; charset=UTF-8"
							+ LINE_END);
					sb1.append(LINE_END);
					
					Log.i("NEW", sb1.toString());
					dos.write(sb1.toString().getBytes());
					// The in-memory JPEG is copied to the connection in 1024-byte chunks.
					byte[] headerImg = out.toByteArray();
			        Log.i("NEW", headerImg.length+"");
			        InputStream isBm = new ByteArrayInputStream(headerImg);
					byte[] bytes = new byte[1024];

					int len = 0;
					while ((len = isBm.read(bytes)) != -1) {
						dos.write(bytes, 0, len);
					}
					isBm.close();
					out.flush();
					out.close();
					// A CRLF ends the file part, then "--" + boundary + "--" closes the multipart
					// body.
					dos.write(LINE_END.getBytes());
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
							.getBytes();
					dos.write(end_data);
					dos.flush();
					dos.close();
					Log.i("NEW", "正在等待");
					// Reading the status code completes the request; only 200 leads to reading the
					// body and reporting to the handler.
					int res = conn.getResponseCode();
					Log.i("NEW", "response code:" + res);
					String msg = conn.getResponseMessage();  
		            Log.i("NEW", "response message:"+msg);
					if (res == 200) {
						Log.i("NEW", "request success");
						InputStream input = conn.getInputStream();
						InputStreamReader isr = new InputStreamReader(input,
								"UTF-8");

						char[] buff = new char[1024];
						StringBuffer sb2 = new StringBuffer();
						int ss;
						while ((ss = isr.read(buff)) != -1) {
							sb2.append(new String(buff, 0, ss));
						}
						isr.close();
						String result = sb2.toString();
						Log.i("NEW", "result " + i + ":" + result);
						Message ms = new Message();
						ms.obj = result;
						// arg1 is the index of the next image so the handler can decide whether to
						// chain another upload.
						ms.arg1 = i + 1;
						ms.what = 291;
						handler.sendMessage(ms);
						

					} else {
						// A non-200 status or any exception during the upload ends the chain
						// through uploadFailed.
						uploadFailed();
					}
					conn.disconnect();

				} catch (Exception e) {

					e.printStackTrace();
					uploadFailed();
				}
			}
		}).start();
	}

	/** 上传失败：关闭进度框并提示 */
	private void uploadFailed() {
		// Called from the upload thread; only the toast is posted to the UI thread.
		prd.dismiss();
		// Toast 只能在主线程显示
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), "连接失败",
						Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Compresses the bitmap as JPEG at quality 100 into memory and returns a stream over those
	 * bytes.
	 */
	protected InputStream getStream(Bitmap bitmap){
    	ByteArrayOutputStream out = new ByteArrayOutputStream();
    	bitmap.compress(CompressFormat.JPEG, 100, out);
    	byte[] bytes = out.toByteArray();
    	InputStream in = new ByteArrayInputStream(bytes);
		return in;
    }
	

	/**
	 * 根据栏目名称查找对应的栏目id
	 *
	 * @param categories
	 * @param name
	 */
	private void getcid(HashMap<String, String> categories, String name) {
		// The loop does not stop at the first match, so with duplicate names the last matching key
		// in HashMap iteration order wins; with no match cid keeps its previous value.
		for (String key : categories.keySet()) {
			if (name.equals(categories.get(key))) {

				cid = key;
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so a login made in LoginActivity, opened from the login prompt,
		// is picked up when the user returns.
		userid = sp.getString("userID", "");
		username = sp.getString("userName", "");
		 // When a path is pending, the decoded image is appended to imageItem and the grid gets a
		 // new SimpleAdapter whose binder puts bitmaps into the ImageView.
		 if (!TextUtils.isEmpty(pathImage)) {
			 Bitmap addbmp = BitmapFactory.decodeFile(pathImage);
			 HashMap<String, Object> map = new HashMap<String, Object>();
			 map.put("itemImage", addbmp);
			 imageItem.add(map);
			 simpleAdapter = new SimpleAdapter(this, imageItem,
			 R.layout.griditem_addpic, new String[] { "itemImage" },
			 new int[] { R.id.imageView1 });
			 simpleAdapter.setViewBinder(new ViewBinder() {
			
			 @Override
			 public boolean setViewValue(View view, Object data,
			 String textRepresentation) {
			 if (view instanceof ImageView && data instanceof Bitmap) {
			 ImageView i = (ImageView) view;
			 i.setImageBitmap((Bitmap) data);
			 return true;
			 }
			 return false;
			 }
			 });
			 gridView1.setAdapter(simpleAdapter);
			 simpleAdapter.notifyDataSetChanged();
			 pathImage = null;
		 }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picker and camera results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				// Each camera result uses one slot of the photo budget.
				remainingPhotoCount = remainingPhotoCount - 1;
				getPhoto(data, -1);
				break;

			case PHOTO_REQUEST_GALLERY:
				if (resultCode == RESULT_OK) {
					mSelectPath = data
							.getStringArrayListExtra("select_result");
					// The gallery result lowers the budget by the number of images chosen.
					remainingPhotoCount -=  mSelectPath.size();
					getPhoto(data, -2);
				}
				break;
			default:
				break;
			}
		}
	}

	public void getPhoto(Intent data, int flag) {
		Bitmap orignalImage = null, image = null;
		String filepath = "";
		// Gallery results carry file paths; each one is loaded as a thumbnail (size argument 70),
		// passed through ImageFactory.small and storeInSD, then added to the grid.
		if (flag == -2) { // gallery
			mSelectPath = data
					.getStringArrayListExtra("select_result");
			for (String path : mSelectPath) {
				// The try wraps each path separately, so one unreadable image skips only itself.
				try {
					File tempfile = new File(path);
					Uri mImageCaptureUri = Uri.fromFile(tempfile);
					image = ImageFactory.getThumbnail(EamilActivity.this,
							mImageCaptureUri, 70);
					image = ImageFactory.storeInSD(
							ImageFactory.small(image), tempfile, true);
					initPhoto(image, path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (flag == -1) { // camera
			// Camera results read the bitmap from the "data" extra; with no extras nothing is
			// added.
			Bundle extras = data.getExtras();
			if (extras != null) {
				orignalImage = extras.getParcelable("data");
				image = ImageFactory.small(orignalImage);
				filepath = this.saveImage(image);

				if (image != null) {
					initPhoto(image, filepath);
				}
			}
		}
	}

	/**
	 * Writes the image as JPEG at quality 60 into the storage directory under "MT" plus a date,
	 * seconds and milliseconds stamp, and returns the absolute path.
	 */
	private String saveImage(Bitmap image) {
		FileOutputStream fileOutputStream = null;
		File file = null;
		try {
			SimpleDateFormat t = new SimpleDateFormat(
					"yyyyMMddssSSS");
			String filename = "MT" + t.format(new Date())
					+ ".jpg";
			file = new File(getStorageDir(), filename);
			fileOutputStream = new FileOutputStream(file);
			image.compress(CompressFormat.JPEG, 60, fileOutputStream);
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached only after an exception, and it returns the path even though the write did not
		// finish.
		return file.getAbsolutePath();
	}

	/**
	 * 初始化图片控件
	 * 
	 * @param bitmap
	 * @param path
	 */
	private void initPhoto(Bitmap bitmap, String path) {
		// Wraps the bitmap and its file in a model; file name, path and thumbnail path all come
		// from the same file.
		MyPhotoModel myPhotoEntity = new MyPhotoModel();
		File file = new File(path);
		myPhotoEntity.setBitmap(bitmap);
		myPhotoEntity.setFile(file);
		myPhotoEntity.setFileName(file.getName());
		myPhotoEntity.setFilePath(file.getPath());
		myPhotoEntity.setThumbnailFilePath(file.getPath());
		myPhotoEntity.setOrignalFile(file);
		// Inserting at index 0 keeps the placeholder last and shows the newest photo first.
		photo_list.add(0, myPhotoEntity);
		myPhotoGridViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(int whichButton) {
		// Called by the ActionSheet with 0 for camera and 1 for gallery.
		switch (whichButton) {
		case FLAG_CAMERA_BTN:
			doPickPhotoFromCamera();
			break;
		case FLAG_GALLERY_BTN:
			doPickPhotoFromGallery();
			break;
		default:
			break;
		}
	}

	protected void doPickPhotoFromCamera() {
		try {
			// Uses the system capture intent without an output file, so the result arrives as a
			// bitmap extra.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
		} catch (Exception e) {
			Toast.makeText(this, "sd卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	protected void doPickPhotoFromGallery() {
		try {
			// The picker is limited to remainingPhotoCount images and hides its own camera button.
			Intent intent = new Intent(EamilActivity.this,
					MultiImageSelectorActivity.class);
			// 是否显示调用相机拍照
			intent.putExtra("show_camera", false);
			// 最大图片选择数量
			intent.putExtra("max_select_count",
					remainingPhotoCount);
			// 设置选择模式
			intent.putExtra("select_count_mode",
					1);
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(EamilActivity.this, "SD卡不存在", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 返回图片存储目录，不存在时创建
	 */
	public File getStorageDir() {
		File file = null;
		// Resolves news/pic under external storage and creates missing directories; a failed
		// mkdirs is not reported.
		file = new File(Environment.getExternalStorageDirectory(), "news/pic");

		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Required by OnCancelListener; dialog cancellation has no effect here.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/*
	 * 提示弹出框
	 */
	private void showDailog(String string) {
		// One-button notice; pressing OK only closes the dialog.
		new com.zf.iosdialog.widget.AlertDialog(this).builder().setTitle("提示").setMsg(string)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	/*
	 * 条件判断是否为空，是否符合条件
	 */
	private int JudgeEmpty() {
		// Checks run in order and only the first failing one shows its message: category still
		// showing the prompt text, empty title, no real photo, then no logged-in user.
		int i = 0;
		if ("请选择一个栏目".equals(lanmu_name.getText().toString())) {
			i = 1;
			showDailog("请选择一个栏目");
		} else if ("".equals(lanmu_title.getText().toString())) {
			i = 1;
			showDailog("亲，请赐个标题，好吗？");
		} else if (photo_list.size()<=1) {
			i = 1;
			showDailog("亲，请选择一张图片吧？");
		} else if (TextUtils.isEmpty(userid)) {
			i = 1;
			showLoginDailog();
		} else {
			i = 0;
		}
		return i;
	}

	/**
	 * 显示未登录的提示框
	 */
	private void showLoginDailog() {
		// Confirm opens LoginActivity; after login, onResume reloads the user id so the next save
		// can pass JudgeEmpty.
		new com.zf.iosdialog.widget.AlertDialog(this).builder().setTitle("提示")
				.setMsg("您未登录，不能投稿！是否立即登录")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(EamilActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
	}
}
