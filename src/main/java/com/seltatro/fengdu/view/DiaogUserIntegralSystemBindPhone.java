/*
 * Builds and immediately shows a full-screen dialog from the bind-phone layout, tinting its
 * background from the stored night-mode setting. The constructors store the activity and run
 * setDialogView, so the dialog is already visible when construction returns. Callers then attach
 * click handlers through the two setters or reach the two text views through the getters.
 */
package com.seltatro.fengdu.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatro.fengdu.R;
import com.seltatro.fengdu.dao.SettingDao;

public class DiaogUserIntegralSystemBindPhone extends Dialog{

	/**
	 * Kept beyond the Dialog's own context because SettingDao and the display-height lookup need
	 * the activity.
	 */
	private Activity context;

	private TextView tv_goto_bind_phone;
	private TextView tv_back_to_per_center;

	public DiaogUserIntegralSystemBindPhone(Activity context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context=context;
		setDialogView();
	}

	public DiaogUserIntegralSystemBindPhone(Activity context,int i){
		super(context, R.style.transparentFrameWindowStyle);
		this.context=context;
		setDialogView();
	}

	private void setDialogView(){

		View viewDialog = this.getLayoutInflater().inflate(R.layout.dialog_bind_phone, null);

		tv_goto_bind_phone=viewDialog.findViewById(R.id.tv_goto_bind_phone);
		tv_back_to_per_center=viewDialog.findViewById(R.id.tv_back_to_per_center);

		try {
			SettingDao settingDao = new SettingDao(context);
			// Reads the settings row with id 1; if the row is absent or the query throws, the
			// catch below swallows it and the layout keeps its own background.
			int nightMode = settingDao.queryForId(1).isNightStyle;
			// A value of 0 gives a fully transparent background, and any other value a translucent
			// black one.
			if(nightMode ==0){
				LinearLayout content	= viewDialog.findViewById(R.id.lldaynighmode);
				if (content!=null){
					content.setBackgroundColor(Color.parseColor("#00000000"));
				}
			}
			else{
				LinearLayout content	= viewDialog.findViewById(R.id.lldaynighmode);
				if (content!=null){
					content.setBackgroundColor(Color.parseColor("#99000000"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The content is set before the window attributes are edited, so the view fills the window
		// once it is stretched.
		super.setContentView(viewDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

		Window dialogWindow = super.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		// The vertical offset is the full display height, and both width and height are then set
		// to match the parent.
		lp.y = context.getWindowManager().getDefaultDisplay().getHeight();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Applies the edited attributes to the dialog's window.
		super.onWindowAttributesChanged(lp);

		super.setCanceledOnTouchOutside(true);

		// Shown from here, so creating the object alone puts the dialog on screen.
		super.show();
	}

	public View getTextView1(){
		return tv_goto_bind_phone;
	}

	public View getTextView2(){
		return tv_back_to_per_center;
	}

	/**
	 * Listeners can be attached after construction because the views were looked up before show.
	 */
	public void setTextView1ClickListener(View.OnClickListener l){
		tv_goto_bind_phone.setOnClickListener(l);
	}

	public void setTextView2ClickListener(View.OnClickListener l){
		tv_back_to_per_center.setOnClickListener(l);
	}

}
