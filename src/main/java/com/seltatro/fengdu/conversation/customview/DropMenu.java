/*
 * Builds its title TextView and arrow ImageView in code. One click listener chooses the mode on
 * every tap by whether data is empty, so calling setDataSouece with a non-empty list turns a
 * toggle into a drop-down. showList creates a new ListView and PopupWindow on each tap, tints the
 * title and shows the up arrow while the list is open, and its dismiss listener restores both. The
 * colour fields hold resource ids, and 0 means the built-in default is used.
 */
package com.seltatro.fengdu.conversation.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatro.fengdu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter button of a list header: a title with an arrow. With a data source, a tap drops a list
 * of choices below it and the picked index goes to the {@link DropMenuClickInterface}; without one
 * it is a sort toggle whose arrow flips up/down on each tap and is reported to the
 * {@link DroupMenuArrowStatusInterface}. The first title comes from android:text in the layout.
 */
public class DropMenu extends LinearLayout {
    private final TextView tvTitle;
    private final ImageView ivArrow;
    private final List<String> data = new ArrayList<String>();
    private DropMenuClickInterface dropMenuClickInterface;
    private DroupMenuArrowStatusInterface arrowStatusInterface;
    /**
     * Colour resource ids. 0 means unset, and then the fixed 0xff333333 text colour or a white
     * list background is used.
     */
    private int pressedTitleColorRes;
    private int choiceFrontColorRes;
    private int backgroundColorRes;
    /**
     * When this is not positive, the dimmed view gets MATCH_PARENT height instead.
     */
    private int shadowHeight;
    private int downArrowId = R.drawable.shell3_arrow_down;
    private int upArrowId = R.drawable.shell3_arrow_up;
    private boolean arrowUp;
    /**
     * index only decides which row gets the choice colour. Picking a row does not change it; the
     * listener has to call setIndex.
     */
    private int index;
    private PopupWindow popupWindow;

    public DropMenu(Context context) {
        this(context, null);
    }

    public DropMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTitle.setTextColor(0xff333333);
        ivArrow = new ImageView(context);
        // 10dp converted to pixels, e.g. 20 px at density 2. Half of it (10 px) becomes the gap
        // between title and arrow.
        int arrowSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        LayoutParams arrowParams = new LayoutParams(arrowSize, arrowSize);
        arrowParams.leftMargin = arrowSize / 2;
        addView(tvTitle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(ivArrow, arrowParams);
        ivArrow.setImageResource(downArrowId);
        // attrs is null only through the one-argument constructor. The title then stays empty
        // until setDataSouece or setTitleText fills it.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropMenu);
            tvTitle.setText(a.getString(R.styleable.DropMenu_android_text));
            a.recycle();
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list flips arrowUp and reports the new value with this view's id, which
                // is View.NO_ID (-1) when no id was set.
                if (data.isEmpty()) {
                    setArrowStatus(!arrowUp);
                    if (arrowStatusInterface != null) {
                        arrowStatusInterface.arrowStatus(arrowUp, getId());
                    }
                } else {
                    showList();
                }
            }
        });
    }

    private void showList() {
        final ListView listView = new ListView(getContext());
        // getColor(int) takes a resource id, so these fields must hold R.color ids, not ARGB
        // values.
        listView.setBackgroundColor(backgroundColorRes != 0 ? getResources().getColor(backgroundColorRes) : 0xffffffff);
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // Only the row at index gets the choice colour, and only if one was set. Row views
                // are recycled, so every other row must be reset to the default here.
                tv.setTextColor(position == index && choiceFrontColorRes != 0
                        ? getResources().getColor(choiceFrontColorRes) : 0xff333333);
                return tv;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the listener runs. The title text is not changed, so
                // the listener calls setIndex if the picked entry should show.
                popupWindow.dismiss();
                if (dropMenuClickInterface != null) {
                    dropMenuClickInterface.dropMenuItemClick(position, getId());
                }
            }
        });
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dimmed area under the list; a tap on it closes the list.
        View shadow = new View(getContext());
        // Black at half alpha (0x80).
        shadow.setBackgroundColor(0x80000000);
        shadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        content.addView(shadow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                shadowHeight > 0 ? shadowHeight : ViewGroup.LayoutParams.MATCH_PARENT));
        // Focusable with outside touch enabled, so Back or a tap outside closes the popup and runs
        // the dismiss listener below.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the fixed default colour, not a colour set from outside, and always
                // shows the down arrow whatever arrowUp holds.
                tvTitle.setTextColor(0xff333333);
                ivArrow.setImageResource(downArrowId);
            }
        });
        if (pressedTitleColorRes != 0) {
            tvTitle.setTextColor(getResources().getColor(pressedTitleColorRes));
        }
        // The up icon is shown without setting arrowUp, so getArrowStatus does not tell whether
        // the list is open.
        ivArrow.setImageResource(upArrowId);
        // The popup drops directly below this view, with MATCH_PARENT width.
        popupWindow.showAsDropDown(this);
    }

    public void setDropMenuClickInterface(DropMenuClickInterface dropMenuClickInterface) {
        this.dropMenuClickInterface = dropMenuClickInterface;
    }

    public void setDroupMenuArrowStatusInterface(DroupMenuArrowStatusInterface arrowStatusInterface) {
        this.arrowStatusInterface = arrowStatusInterface;
    }

    /** The choices; a menu whose title is still empty shows the first one. */
    public void setDataSouece(List<String> list) {
        // The entries are copied into the internal list, so later changes to the caller's list
        // have no effect. null clears all choices and turns the menu back into a toggle.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // A title that is already set, e.g. from android:text, is kept; only an empty title takes
        // the first entry.
        if (tvTitle.getText().length() == 0 && !data.isEmpty()) {
            tvTitle.setText(data.get(0));
        }
    }

    /** Marks the choice at index and shows it as the title. */
    public void setIndex(int index) {
        // index is stored even when out of range, so -1 marks no row. The title changes only for
        // 0..size−1.
        this.index = index;
        if (index >= 0 && index < data.size()) {
            tvTitle.setText(data.get(index));
        }
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public void setBackgroud(int colorRes) {
        this.backgroundColorRes = colorRes;
        // The same id colours this view and, through the field, the dropped list, so it must be a
        // colour resource.
        setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setmMenuPressedTitleTextColor(int colorRes) {
        this.pressedTitleColorRes = colorRes;
    }

    public void setChoiceFrontColor(int colorRes) {
        this.choiceFrontColorRes = colorRes;
    }

    /** Height in pixels of the dimmed area shown under the dropped list. */
    public void setShadowHeight(int shadowHeight) {
        this.shadowHeight = shadowHeight;
    }

    public void setDownArrowIcon(int drawableId) {
        this.downArrowId = drawableId;
        // The visible icon changes only if the arrow points down now; otherwise the new icon shows
        // at the next flip. setUpArrowId works the same way for the up state.
        if (!arrowUp) {
            ivArrow.setImageResource(drawableId);
        }
    }

    public void setUpArrowId(int drawableId) {
        this.upArrowId = drawableId;
        if (arrowUp) {
            ivArrow.setImageResource(drawableId);
        }
    }

    /** true while the sort arrow points up. */
    public boolean getArrowStatus() {
        return arrowUp;
    }

    public void setArrowStatus(boolean arrowUp) {
        this.arrowUp = arrowUp;
        // Does not call the arrow listener; only taps in toggle mode report a change.
        ivArrow.setImageResource(arrowUp ? upArrowId : downArrowId);
    }

    public ImageView getIvArrow() {
        return ivArrow;
    }
}
