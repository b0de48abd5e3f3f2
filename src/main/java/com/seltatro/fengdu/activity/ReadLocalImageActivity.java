package com.seltatro.fengdu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltatro.fengdu.R;
import com.seltatro.fengdu.adapter.CommonAdapter;
import com.seltatro.fengdu.util.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class ReadLocalImageActivity extends BaseActivity implements View.OnClickListener {

	@ID("gvselectorpic")
	private GridView gvselectorpic;
	@ID("iv_back")
	private ImageView iv_back;
	@ID("tv_top_title")
	private TextView tv_top_title;
	@ID("tv_right")
	private TextView tv_right;

	private List<String> mListPicture;
	/**
	 * Chosen paths in the order tapped; this is the list returned to the caller.
	 */
	private ArrayList<String> mListPictureSelector;
	private ImageFetcher mHelper;

	private CommonAdapter mCommonAdapter;
	/**
	 * Keyed by index into mListPicture, so it must be rebuilt whenever that list is replaced.
	 */
	private SparseBooleanArray booleanList; // 用来集合checkbox被选中
	
	/**
	 * Selection limit, from the "picNum" extra, defaulting to 9.
	 */
	private int picNum;

	protected ImageLoader imageLoader;
	DisplayImageOptions options;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readlocalimage);
		initControl();
	}

	@Override
	protected void onResume() {
		// The image list is reloaded on every resume and the selection flags are rebuilt
		// from the paths already in mListPictureSelector.
		mListPicture = mHelper.getImagesBucketList(true);
		if (mListPicture != null && mListPicture.size() > 0) {
			booleanList = new SparseBooleanArray();
			for (int i = 0; i < mListPicture.size(); i++) {
				// A path already chosen before the reload stays ticked at its new position.
				booleanList.put(i, mListPictureSelector.contains(mListPicture.get(i)));
			}
		}

		// The adapter is rebuilt with the new list so its count matches the list that the
		// callback reads by position.
		mCommonAdapter = new CommonAdapter(getApplicationContext(), mListPicture,
				R.layout.item_selctorpicture, ViewHolder.class, mHandleCallBack);
		gvselectorpic.setAdapter(mCommonAdapter);
		super.onResume();
	}

	private void initControl() {
		picNum = getIntent().getIntExtra("picNum", 9);
		mListPicture = new ArrayList<String>();
		mListPictureSelector = new ArrayList<String>();
		
		imageLoader = ImageLoader.getInstance();
		// The shared ImageLoader is initialised with the default configuration each time this
		// screen is created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.addpicture_send) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.addpicture_send) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.addpicture_send) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();

		mHelper = ImageFetcher.getInstance(getApplicationContext());
		// Replaces the empty list created a few lines above.
		mListPicture = mHelper.getImagesBucketList(false);

		tv_right.setText("完成");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setTextSize(18);
		tv_top_title.setText("");
		tv_right.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		// booleanList is still null at this point, so the callback draws no tick mark until
		// onResume has built it.
		mCommonAdapter = new CommonAdapter(getApplicationContext(), mListPicture,
				R.layout.item_selctorpicture, ViewHolder.class, mHandleCallBack);
		gvselectorpic.setAdapter(mCommonAdapter);
	}

	private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {

		@Override
		public void handle(final int position, View contentView, ViewGroup parentView,
				Object viewHolder, Object extra) {
			final ViewHolder holder = (ViewHolder) viewHolder;
			// Grid cells are recycled, so the tag is reset before this position's state is
			// applied.
			holder.ivselectorpicture.setTag("");
			if (booleanList != null) {
				if (booleanList.get(position)) {
					holder.ivselctortag.setBackgroundResource(R.drawable.selector_radio_check);
				} else {
					holder.ivselctortag.setBackgroundResource(R.drawable.selector_radio);
				}
			}
			imageLoader.displayImage("file://" + mListPicture.get(position), holder.ivselectorpicture, options);
			holder.ivselectorpicture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a ticked image unticks it and removes its path by value; tapping an
					// unticked one adds it unless the limit is reached.
					if (booleanList.get(position)) {
						holder.ivselectorpicture.setTag("");
						holder.ivselctortag.setBackgroundResource(R.drawable.selector_radio);
						mListPictureSelector.remove(mListPicture.get(position));
						booleanList.put(position, false);
					} else {
						// With picNum 9 and nine paths already chosen, a tenth tap only shows the
						// toast and changes nothing.
						if (mListPictureSelector.size() >= picNum) {
							showToast("最多选择" + picNum + "张图片");
						} else {
							mListPictureSelector.add(mListPicture.get(position));
							holder.ivselectorpicture.setTag("selector");
							holder.ivselctortag.setBackgroundResource(R.drawable.selector_radio_check);
							booleanList.put(position, true);
						}
					}
				}
			});
		}
	};

	public static class ViewHolder {
		ImageView ivselectorpicture;
		ImageView ivselctortag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_right:
			// The progress dialog is shown before the intent is built and the screen finishes.
			showProgressDialog();
			Intent intent = new Intent();
			// Carries the chosen paths in tap order; the list is empty if nothing was ticked.
			intent.putStringArrayListExtra("selectorpicture", mListPictureSelector);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
