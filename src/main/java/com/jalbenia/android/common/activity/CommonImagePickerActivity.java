/*
 * An Android screen that lets the user pick up to a set number of images from a three-column grid
 * whose first tile opens the camera. onCreate reads the launch extras, builds the grid and the
 * navigation bar, and onResume starts a background reader that gathers image files from two camera
 * folders and the MediaStore into the adapter. Checkbox taps add or remove models in a shared
 * selection set, capped at maxImages, and refresh the done button. Done returns the selection as a
 * Parcelable array under SelectedImages, while back returns RESULT_CANCELED. A camera shot is
 * written to a fresh file in one of the scanned folders, and the grid is then reloaded.
 */
package com.jalbenia.android.common.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalbenia.android.common.BaseActivity;
import com.jalbenia.android.common.util.AppUtils;
import com.jalbenia.android.common.util.AsyncTask;
import com.jalbenia.android.common.util.BitmapHelper;
import com.jalbenia.android.common.util.ColorUtils;
import com.jalbenia.android.common.util.DeviceInfoUtils;
import com.jalbenia.android.common.util.IOUtils;
import com.jalbenia.android.common.util.ResourceUtils;
import com.jalbenia.android.common.view.CommonNavigationBar;
import com.jalbenia.android.common.view.CommonNavigationBarItem;
import com.jalbenia.android.common.view.MaterialCheckBox;
import com.jalbenia.android.common.view.ViewHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 公共的图片选择界面<br/>
 * 需要权限:<br/>
 * {@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE}<br/>
 */
public class CommonImagePickerActivity extends BaseActivity {
	/**
	 * Intent extra keys written by createIntent and read back by initParams; both sides must use
	 * the same keys.
	 */
	private static final String IMAGE_PICKER_title = "cip_title";
	private static final String IMAGE_PICKER_isTitleViewAlignLeft = "cip_isTitleViewAlignLeft";
	private static final String IMAGE_PICKER_maxImages = "cip_maxImages";

	/**
	 * Request code that onActivityResult matches to recognise the camera's result.
	 */
	private static final int REQUEST_CAMERA = 4096;

	/**
	 * 所选择的图片列表
	 */
	public static final String SelectedImages = "ImagePciker_SelectedImages";

	private CharSequence mTitle = "图片";
	private boolean isTitleViewAlignLeft = false;
	private int maxImages = 9; // 最多选择9张图片
	private Button mDoneButton;

	private File mCurrentCameraFile;
	private GridView mGridView;
	private CommonGalleryAdapter mAdapter;
	private BitmapUtils mBitmapUtils;
	/**
	 * Current selection; since CommonImageModel equality compares URI paths, a new model for the
	 * same file after a reload still counts as selected.
	 */
	private Set<CommonImageModel> mSelectedImages = new HashSet<CommonImagePickerActivity.CommonImageModel>();

	private static final int IMAGE_PICKER_numberColumns = 3;
	/**
	 * Starts true so the first onResume loads the grid; openCamera sets it again so the next
	 * resume reloads.
	 */
	private boolean mNeedRefresh = true;
	private CommonPickerImageReader imagesReadTask;

	/**
	 * Builds the launch intent; extras left out keep the field defaults in initParams (title "图片",
	 * right-aligned title, 9 images).
	 */
	public static Intent createIntent(Context context, CharSequence title, boolean isTitleViewAlignLeft, int maxImages) {
		Intent intent = new Intent(context, CommonImagePickerActivity.class);
		intent.putExtra(IMAGE_PICKER_title, title);
		intent.putExtra(IMAGE_PICKER_isTitleViewAlignLeft, isTitleViewAlignLeft);
		intent.putExtra(IMAGE_PICKER_maxImages, maxImages);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setTitle and the navigation bar setup, which use the values it reads.
		initParams();

		setContentView(ResourceUtils.getLibLayoutIdByName("activity_base_imagepicker"));

		setTitle(mTitle);

		getNavigationBar().setTitleViewAlignLeft(isTitleViewAlignLeft);

		initBitmapUtils();

		initViews();

		// 添加“返回”
		addBackbarItem(new CommonNavigationBar.OnItemClickListener() {
			@Override
			public void onItemClicked(CommonNavigationBarItem item, int index) {
				// The back item counts as a cancel, so no selection is returned.
				onImagePickerDone(true);
			}
		});

		View baritem = LayoutInflater.from(this).inflate(
				ResourceUtils.getLibLayoutIdByName("activity_base_imagepicker_baritem"), null);
		mDoneButton = (Button) baritem.findViewById(ResourceUtils.getLibIdByName("imagepicker_baritem_donebtn"));

		ViewHelper.setBackground(
				mDoneButton,
				ColorUtils.createRoundRectBackground(ColorUtils.GREEN_200, ColorUtils.GREEN_900, ColorUtils.GREEN_900,
						ColorUtils.GREEN_100, ColorUtils.TRANSPARENT, 8f));

		// Sets the initial disabled "完成" state before the first selection.
		updateDoneButton();

		CommonNavigationBarItem rightItem = CommonNavigationBarItem.createCustomItem(this, baritem);
		getNavigationBar().setRightNavigationItem(null, rightItem);

		mDoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onImagePickerDone(false);
			}
		});

	}

	/**
	 * Shows the count against the cap, e.g. 2 of 9 selected gives "完成(2/9)", and disables the
	 * button when nothing is selected.
	 */
	private void updateDoneButton() {
		if (mSelectedImages.size() > 0) {
			mDoneButton.setText("完成(" + mSelectedImages.size() + "/" + maxImages + ")");
			mDoneButton.setEnabled(true);
		} else {
			mDoneButton.setText("完成");
			mDoneButton.setEnabled(false);
		}
	}

	private void initBitmapUtils() {
		mBitmapUtils = new BitmapUtils(this);
		mBitmapUtils.configDiskCacheEnabled(true);
		mBitmapUtils.configMemoryCacheEnabled(true);

		Point screenSize = DeviceInfoUtils.getScreenSize(this);
		// Each thumbnail is at most one column wide, e.g. a 1080 px screen gives 360 px, so
		// decoded bitmaps stay near their display size.
		int imageWidth = screenSize.x / IMAGE_PICKER_numberColumns;
		mBitmapUtils.configDefaultBitmapMaxSize(imageWidth, imageWidth);
	}

	private void initViews() {
		mGridView = (GridView) findViewById(ResourceUtils.getLibIdByName("imagepicker_gridview"));
		mGridView.setSelector(new ColorDrawable(ColorUtils.TRANSPARENT));
		mGridView.setNumColumns(IMAGE_PICKER_numberColumns);
		mAdapter = new CommonGalleryAdapter(this);
		mGridView.setAdapter(mAdapter);
	}

	private void initParams() {
		Intent intent = getIntent();
		CharSequence title = intent.getCharSequenceExtra(IMAGE_PICKER_title);
		if (title != null) {
			mTitle = title;
		}
		// The current field values act as defaults when the caller sent no extra.
		isTitleViewAlignLeft = intent.getBooleanExtra(IMAGE_PICKER_isTitleViewAlignLeft, isTitleViewAlignLeft);
		maxImages = intent.getIntExtra(IMAGE_PICKER_maxImages, maxImages);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mNeedRefresh) {
			refreshImages();
			mNeedRefresh = false;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending reader so it does not keep running after the screen is gone.
		if (imagesReadTask != null && !imagesReadTask.isCancelled()) {
			imagesReadTask.cancel(true);
		}
	}

	/**
	 * Cancels any running reader first so only the newest one fills the adapter.
	 */
	private void refreshImages() {
		if (imagesReadTask != null && !imagesReadTask.isCancelled()) {
			imagesReadTask.cancel(true);
		}
		imagesReadTask = new CommonPickerImageReader(this);
		imagesReadTask.execute();
	}

	private void onImagePickerDone(boolean isCancel) {
		if (isCancel) {
			setResult(RESULT_CANCELED);
		} else {
			Intent intent = new Intent();
			// The array is built from a HashSet, so its order follows hash iteration, not the
			// order in which images were picked.
			intent.putExtra(SelectedImages, mSelectedImages.toArray(new Parcelable[mSelectedImages.size()]));
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	private boolean isImageSelected(CommonImageModel item) {
		return mSelectedImages.contains(item);
	}

	private void openCamera() {
		// Marks the grid for reload on the next onResume, even if no camera app is found below.
		mNeedRefresh = true;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mCurrentCameraFile = getCameraFile();
		// Removes any leftover file with the same name so the camera writes a fresh one.
		if (mCurrentCameraFile.exists()) {
			mCurrentCameraFile.delete();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentCameraFile));
		if (!AppUtils.isIntentAvailable(this, intent)) {
			showToast("抱歉，系统没有可用的相机应用");
			return;
		}
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * Picks DCIM/jalbenia when external storage is mounted, otherwise the app cache folder
	 * "camera"; these are the same two folders the reader scans, so new shots appear in the grid.
	 * The name comes from the uptime clock, e.g. 123456.jpg.
	 */
	private File getCameraFile() {
		File cameraFile = null;
		File cacheFile = null;
		if (DeviceInfoUtils.isExternalStoragesMounted()) {
			cacheFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "jalbenia");
		} else {
			cacheFile = new File(getCacheDir(), "camera");
		}
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		cameraFile = new File(cacheFile, SystemClock.uptimeMillis() + ".jpg");
		return cameraFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves the grid unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			// Only a shot stored on external storage has its path passed to
			// BitmapHelper.saveImageToGallery; a shot in the private cache folder is still picked
			// up by the reader's cache scan.
			if (mCurrentCameraFile != null && DeviceInfoUtils.isExternalStoragesMounted()) {
				BitmapHelper.saveImageToGallery(this, mCurrentCameraFile.getAbsolutePath());
			}
			refreshImages();
			break;
		default:
			break;
		}
	}

	/**
	 * Grid adapter whose position 0 holds the camera tile and whose later positions hold the
	 * images in reader order.
	 */
	private class CommonGalleryAdapter extends ArrayAdapter<CommonImageModel> {

		public CommonGalleryAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			GalleryViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(
						ResourceUtils.getLibLayoutIdByName("activity_base_imagepicker_item"), null);

				holder = new GalleryViewHolder();
				holder.mThumbnail = (ImageView) view.findViewById(ResourceUtils
						.getLibIdByName("imagepicker_thumbnail_image"));
				holder.mCheckBox = (MaterialCheckBox) view.findViewById(ResourceUtils
						.getLibIdByName("imagepicker_thumbnail_checkbtn"));

				view.setTag(holder);
			} else {
				holder = (GalleryViewHolder) view.getTag();
			}

			final CommonImageModel item = getItem(position);
			boolean isSelected = isImageSelected(item);

			holder.setSelected(isSelected);

			// Skips reloading the bitmap when a recycled view already shows this same item, which
			// avoids flicker while scrolling.
			if (holder.mImage == null || !holder.mImage.equals(item)) {
				if (item.isCameraIconModel()) {
					holder.mThumbnail.setImageResource(ResourceUtils.getLibDrawableIdByName("common_icon_camera"));
					holder.mThumbnail.setScaleType(ImageView.ScaleType.CENTER);
					ViewHelper.hideView(holder.mCheckBox);
				} else {
					// Image tiles need the checkbox shown again because a recycled view may last
					// have held the camera tile, which hides it.
					holder.mThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
					ViewHelper.showView(holder.mCheckBox);
					mBitmapUtils.display(holder.mThumbnail, item.mUri.getPath(),
							new BitmapLoadCallBack<ImageView>() {

								@Override
								public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
										BitmapDisplayConfig config, BitmapLoadFrom from) {
									// Crops the loaded bitmap to the configured maximum size,
									// which initBitmapUtils set to one column's width for both
									// sides, so tiles are square.
									container.setImageBitmap(BitmapHelper.scaleCenterCrop(bitmap, config
											.getBitmapMaxSize().getWidth(), config.getBitmapMaxSize().getHeight()));
								}

								@Override
								public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
								}
							});
				}
				holder.mImage = item;
			}

			final GalleryViewHolder finalHolder = holder;
			// Listeners are rebound on every call because the view may now show a different item
			// than when it was made.
			holder.mCheckBox.setOncheckListener(new MaterialCheckBox.OnCheckListener() {
				@Override
				public void onCheck(boolean checked) {
					boolean preSelected = isImageSelected(item);
					if (preSelected) {
						mSelectedImages.remove(item);
					} else {
						// At the cap the tap is undone by unchecking the box; with 9 of 9
						// selected, a tenth tap changes nothing.
						if (mSelectedImages.size() >= maxImages) {
							finalHolder.setSelected(false);
							return;
						}
						mSelectedImages.add(item);
					}
					updateDoneButton();
					// Sets the box to the new state, the opposite of the state read before the
					// change.
					finalHolder.setSelected(!preSelected);
				}
			});

			holder.mThumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!item.isCameraIconModel()) {
						List<String> imageUrls = new ArrayList<String>();
						// Finds the tapped item's adapter index while collecting all image paths
						// from index 1, so index minus one is its place in the path list; e.g. the
						// item at index 3 opens the preview at path 2.
						int position = 0;
						int count = getCount();
						CommonImageModel model = null;
						// 第0项是相机图标，从第1项开始收集图片
						for (int index = 1; index < count; index++) {
							model = getItem(index);
							if (model.equals(item)) {
								position = index;
							}
							imageUrls.add(model.mUri.getPath());
						}
						CommonImageViewActivity.showImages(CommonImagePickerActivity.this, "预览", true, position - 1,
								false, imageUrls.toArray());
					} else {
						// The camera tile has no checkbox, so a tap on it starts a capture
						// instead.
						openCamera();
					}
				}
			});
			return view;
		}

	}

	/**
	 * Caches one tile's views and the item it last displayed, which getView compares to skip
	 * reloading.
	 */
	class GalleryViewHolder {

		ImageView mThumbnail;

		MaterialCheckBox mCheckBox;

		CommonImageModel mImage;

		void setSelected(boolean selected) {
			mCheckBox.setChecked(selected);
			if (selected) {
				// Dims a selected thumbnail to 60% opacity, with full opacity when it is not
				// selected.
				ViewHelper.setAlpha(mThumbnail, 0.6f);
			} else {
				ViewHelper.setAlpha(mThumbnail, 1f);
			}
		}
	}

	/**
	 * One grid entry, identified by its URI path; it can be sent through an Intent as a Parcelable
	 * and also implements Serializable.
	 */
	public static class CommonImageModel implements Parcelable, Serializable {
		private static final long serialVersionUID = 8940009488055978126L;

		public Uri mUri;

		public int mOrientation;

		/**
		 * The camera tile is marked by a null URI together with orientation -1, which
		 * isCameraIconModel checks.
		 */
		public static CommonImageModel cameraIconModel = new CommonImageModel(null, -1);

		public CommonImageModel(Uri uri, int orientation) {
			mUri = uri;
			mOrientation = orientation;
		}

		public boolean isCameraIconModel() {
			return mUri == null && mOrientation == -1;
		}

		@Override
		public boolean equals(Object o) {
			boolean result = false;
			if (o == null) {
				result = false;
			} else if (this == o) {
				result = true;
			} else if (o instanceof CommonImageModel) {
				CommonImageModel other = (CommonImageModel) o;
				// Two models with no URI are equal, so the camera tile matches only other models
				// without a URI.
				if (other.mUri == null && mUri == null) {
					result = true;
				} else if (other.mUri != null && other.mUri.getPath() != null && mUri != null && mUri.getPath() != null) {
					// Compares only paths, so URIs written differently but naming the same path
					// are equal and orientation is ignored.
					result = other.mUri.getPath().equals(mUri.getPath());
				} else {
					result = false;
				}
			} else {
				result = super.equals(o);
			}
			return result;
		}

		@Override
		public int hashCode() {
			// Hashes the path alone to agree with equals; models without a URI all hash to 0.
			int code = 0;
			if (mUri != null && mUri.getPath() != null) {
				code += mUri.getPath().hashCode();
			}
			return code;
		}

		@Override
		public String toString() {
			return "CommonImageModel[Uri=" + mUri + ", Orientation=" + mOrientation + "]";
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Writes the URI then the orientation; the Parcel constructor must read them in the
			// same order.
			dest.writeParcelable(mUri, 0);
			dest.writeInt(mOrientation);
		}

		public static final Parcelable.Creator<CommonImageModel> CREATOR = new Parcelable.Creator<CommonImageModel>() {
			public CommonImageModel createFromParcel(Parcel in) {
				return new CommonImageModel(in);
			}

			public CommonImageModel[] newArray(int size) {
				return new CommonImageModel[size];
			}
		};

		private CommonImageModel(Parcel in) {
			mUri = in.readParcelable(Uri.class.getClassLoader());
			mOrientation = in.readInt();
		}
	}

	/**
	 * Loads the grid contents off the main thread, holding the activity weakly so a finished task
	 * does not keep a destroyed screen in memory.
	 */
	private static class CommonPickerImageReader extends AsyncTask<Void, Integer, Set<CommonImageModel>> {

		private WeakReference<CommonImagePickerActivity> actRef;

		public CommonPickerImageReader(CommonImagePickerActivity act) {
			actRef = new WeakReference<CommonImagePickerActivity>(act);
		}

		@Override
		protected Set<CommonImageModel> doInBackground(Void... params) {
			// LinkedHashSet keeps insertion order and drops later models whose path equals an
			// earlier one, so a file found in several sources appears once, where it was first
			// added.
			Set<CommonImageModel> result = new LinkedHashSet<CommonImageModel>();
			// Added first so the camera tile is always at position 0, which the thumbnail click
			// code relies on.
			result.add(CommonImageModel.cameraIconModel);

			CommonImagePickerActivity act = actRef.get();
			// If the activity is already gone, only the camera tile is returned.
			if (act != null) {
				// 从缓存目录读取所有拍摄出来的图片
				File cacheCamera = new File(act.getCacheDir(), "camera");
				File[] cacheFiles = cacheCamera.listFiles();
				if (cacheFiles != null && cacheFiles.length > 0) {
					// Newest first: when lhs was modified at 1000 and rhs at 2000, delta is -1000
					// and compare returns 1, so rhs sorts ahead.
					Arrays.sort(cacheFiles, new Comparator<File>() {
						@Override
						public int compare(File lhs, File rhs) {
							long delta = lhs.lastModified() - rhs.lastModified();
							if (delta == 0) {
								return 0;
							} else if (delta < 0) {
								return 1;
							} else {
								return -1;
							}
						}
					});
					for (File cf : cacheFiles) {
						Uri uri = Uri.fromFile(cf);
						// Files from the camera folders get orientation 0; only MediaStore rows
						// carry a stored orientation.
						int orientation = 0;
						LogUtils.d("添加图片：" + cf.getAbsolutePath());
						result.add(new CommonImageModel(uri, orientation));
					}
				}

				// 从外部存储中读取所有拍摄出来的图片
				if (DeviceInfoUtils.isExternalStoragesMounted()) {
					File externCacheCamera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
							"jalbenia");
					File[] externCacheFiles = externCacheCamera.listFiles();
					if (externCacheFiles != null && externCacheFiles.length > 0) {
						Arrays.sort(externCacheFiles, new Comparator<File>() {
							@Override
							public int compare(File lhs, File rhs) {
								long delta = lhs.lastModified() - rhs.lastModified();
								if (delta == 0) {
									return 0;
								} else if (delta < 0) {
									return 1;
								} else {
									return -1;
								}
							}
						});
						for (File cf : externCacheFiles) {
							Uri uri = Uri.fromFile(cf);
							int orientation = 0;
							LogUtils.d("添加图片：" + cf.getAbsolutePath());
							result.add(new CommonImageModel(uri, orientation));
						}
					}
				}

				// 读取系统中所有图片
				Cursor imageCursor = null;
				try {
					// Asks only for the file path and orientation columns, newest additions first.
					String[] projection = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };
					imageCursor = act.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
							null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
					while (imageCursor.moveToNext()) {
						// The DATA column holds a file path, which becomes the URI whose path is
						// used for equality and loading.
						Uri uri = Uri.parse(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
						int orientation = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
						LogUtils.d("添加图片：" + uri);
						result.add(new CommonImageModel(uri, orientation));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					IOUtils.closeSilently(imageCursor);
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Set<CommonImageModel> result) {
			super.onPostExecute(result);
			CommonImagePickerActivity act = actRef.get();
			if (act != null) {
				// Replaces the whole list so a reload never keeps entries from the previous read.
				act.mAdapter.clear();
				act.mAdapter.addAll(result);
				act.mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			CommonImagePickerActivity act = actRef.get();
			if (act != null) {
				// A cancelled read empties the grid instead of leaving partial results.
				act.mAdapter.clear();
				act.mAdapter.notifyDataSetChanged();
			}
		}

	}

}
