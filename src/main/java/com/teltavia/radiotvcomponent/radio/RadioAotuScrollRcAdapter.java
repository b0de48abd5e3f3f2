/*
 * Shows each radio entry's icon in a horizontally laid out item, with Glide loading it into the
 * item's banner image view.
 */
package com.teltavia.radiotvcomponent.radio;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltavia.basecomponet.base.BaseRcAdapter;
import com.teltavia.radiotvcomponent.R;
import com.teltavia.radiotvcomponent.entity.RadioDataBean;

public class RadioAotuScrollRcAdapter extends BaseRcAdapter<RadioDataBean.DataListBean.RadioBean,BaseViewHolder> {


    public RadioAotuScrollRcAdapter() {
        super(R.layout.auto_scroll_rc_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, RadioDataBean.DataListBean.RadioBean item) {
        ImageView iv = helper.getView(R.id.banner_img);
        // The radio drawable is shown while the icon loads and again if loading fails; nothing is
        // written to Glide's disk cache, so a rebind after the memory cache is cleared fetches the
        // icon again.
        Glide.with(iv).load(item.getIcon())
                .apply(RequestOptions.placeholderOf(R.drawable.radio))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).apply(RequestOptions.errorOf(R.drawable.radio)).into(iv);
    }
}
