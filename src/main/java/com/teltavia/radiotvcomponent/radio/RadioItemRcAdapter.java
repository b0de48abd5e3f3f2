/*
 * Binds radio stations into list rows and tracks one focused row. doFocusAndBlur moves the
 * selected and itemPlay flags between positions in the data, and convert turns those flags into
 * selected states and pressed or unpressed status images. Rows can be forced to a fixed width, and
 * a tap on the status view is passed to setOnItemClick with the header count subtracted.
 */
package com.teltavia.radiotvcomponent.radio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltavia.basecomponet.base.BaseRcAdapter;
import com.teltavia.radiotvcomponent.R;
import com.teltavia.radiotvcomponent.entity.RadioDataBean;

import java.util.List;

public class RadioItemRcAdapter  extends BaseRcAdapter<RadioDataBean.DataListBean.RadioBean, BaseViewHolder> {
    /**
     * Position of the focused row, or -1 when there is none; doFocusAndBlur reads it to clear or
     * toggle the previous row.
     */
    private int lastFocusId=-1;
    /**
     * A value of 0 keeps the layout's own item width.
     */
    private int eachItemWidth=0;

    public RadioItemRcAdapter(int layoutResId, List<RadioDataBean.DataListBean.RadioBean> data) {
        super(layoutResId, data);
    }
    public void setEachItemWidth(int width){
        eachItemWidth=width;
    }
    @Override
    public void setOnItemClick(View view, int position) {
        super.setOnItemClick(view, position);

    }

    @Override
    protected void convert(final BaseViewHolder helper, RadioDataBean.DataListBean.RadioBean item) {
        if(eachItemWidth!=0){
            helper.itemView.getLayoutParams().width=eachItemWidth;
        }
        ImageView view = helper.getView(R.id.ivLogo);
        Glide.with(view).
                load(item.getIcon()).
                apply(RequestOptions.placeholderOf(R.drawable.radio)).
                apply(RequestOptions.errorOf(R.drawable.radio)).
                into(view);
        // A selected row marks every child of container as selected and shows the pressed icon in
        // statusImg; an unselected row reverses both.
        if(item.isSelected()) {
            if(helper.getView(R.id.container)!=null) {
                for (int i = 0; i < ((ViewGroup)helper.getView(R.id.container)).getChildCount(); i++) {
                    View tvStatusView = ((ViewGroup)helper.getView(R.id.container)).getChildAt(i);
                    tvStatusView.setSelected(true);
                    if (tvStatusView.getId() == R.id.statusImg) {
                        if (tvStatusView instanceof ImageView)
                            Glide.with(tvStatusView).load(R.drawable.icon_tv_pressed).into(((ImageView) tvStatusView));
                    }
                }
                helper.getView(R.id.container).setSelected(true);
            }
        }else{
            if(helper.getView(R.id.container)!=null) {

                for (int i = 0; i < ((ViewGroup)helper.getView(R.id.container)).getChildCount(); i++) {
                    View tvStatusView = ((ViewGroup)helper.getView(R.id.container)).getChildAt(i);
                    tvStatusView.setSelected(false);
                    if (tvStatusView.getId() == R.id.statusImg) {
                        if (tvStatusView instanceof ImageView)
                            Glide.with(tvStatusView).load(R.drawable.icon_tv_unpressed).into(((ImageView) tvStatusView));
                    }
                }
                helper.getView(R.id.container).setSelected(false);
            }
        }
        View viewById = helper.getView(R.id.iv_status);
        if(viewById!=null){
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracts the header rows so the position indexes the data list.
                    setOnItemClick(helper.itemView,helper.getLayoutPosition()-getHeaderLayoutCount());
                }
            });
            // The status view is selected only for a row that is both focused and playing, so a
            // focused but paused row shows as unselected.
            if(item.isItemPlay()&&item.isSelected()){
                viewById.setSelected(true);
            }else{
                viewById.setSelected(false);
            }
        }
        helper.setText(R.id.tvName,item.getName());
    }

    /**
     * 从滚动 和 vp滑动 item点击进入代码
     */
    public void doFocusAndBlur(int position){
        // A position of -1 only clears the previous row. Example: with lastFocusId 3, position 5
        // selects and plays 5 and clears 3, while position 3 keeps 3 selected and flips its play
        // flag, which is how a pause or resume shows.
        if(getData()!=null&&getData().size()>position){
            if(position!=-1) {
                getData().get(position).setSelected(true);
                if(lastFocusId!=position){
                    getData().get(position).setItemPlay(true);
                }
                notifyItemChanged(position);//当前获得焦点的
            }
            if(lastFocusId!=-1){//上一个获得焦点的 如果有则干掉
                if(lastFocusId!=position) {
                    getData().get(lastFocusId).setSelected(false);
                    getData().get(lastFocusId).setItemPlay(false);
                    notifyItemChanged(lastFocusId);
                }else{
                    getData().get(lastFocusId).setSelected(true);
                    getData().get(lastFocusId).setItemPlay(!getData().get(lastFocusId).isItemPlay());
                }
                notifyItemChanged(lastFocusId);
            }
            lastFocusId=position;
        }
    }


}
