/*
 * Reads styled attributes, inflates a title-bar layout into this RelativeLayout, and then
 * overrides the layout's navigation, title, menu and sub-menu TextViews with whatever the
 * attributes set. The constructor stores every attribute in a field before calling initView,
 * because initView reads those fields. Within initView, a non-empty text clears that view's
 * compound drawables first, and a later icon check adds the icon back on the left. After
 * construction, the public setters change the bound views directly, and the getters return them so
 * callers can style them further.
 */
package com.prilevio.common.widget.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevio.common.R;

public class TitleBar extends RelativeLayout {

    private TextView tvNav;
    private TextView tvTitle;//标题
    private TextView tvMenu;//menu
    private TextView tvSubMenu;//附加menu
    private View viewDivide;//分割线

    private String navText;//navigation text
    private String titleBarMenuText;//menu text
    private String titleBarSubMenuText;//附加menu text

    private String titleBarText;
    private int titleBarTextSize;
    private int titleBarTextColor;

    private Drawable navIcon;//navigation icon
    private Drawable titleBarMenuIcon;//menu icon
    private Drawable titleBarIcon;//标题 icon
    private Drawable titleBarSubMenuIcon;//附加menu icon

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed as the default style attribute, with 0 as the default style resource.
        // The array is recycled once every value has been read and must not be used after that.
        TypedArray ta = this.getContext().obtainStyledAttributes(
                attrs, R.styleable.TitleBar, defStyle, 0);
        navText = ta.getString(R.styleable.TitleBar_navText);
        navIcon = ta.getDrawable(R.styleable.TitleBar_navIcon);
        // The color default of 0 and the size default of -1 mean "not set". initView only applies a
        // color other than 0 and a size above zero, so unset attributes keep the inflated layout's
        // color and size.
        titleBarTextColor = ta.getColor(R.styleable.TitleBar_titleBarTextColor, 0);
        titleBarTextSize = (int) ta.getDimension(R.styleable.TitleBar_titleBarTextSize, -1f);
        titleBarText = ta.getString(R.styleable.TitleBar_titleBarText);
        titleBarIcon = ta.getDrawable(R.styleable.TitleBar_titleBarIcon);
        titleBarMenuText = ta.getString(R.styleable.TitleBar_titleBarMenuText);
        titleBarMenuIcon = ta.getDrawable(R.styleable.TitleBar_titleBarMenuIcon);
        titleBarSubMenuText = ta.getString(R.styleable.TitleBar_titleBarSubMenuText);
        titleBarSubMenuIcon = ta.getDrawable(R.styleable.TitleBar_titleBarSubMenuIcon);
        ta.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout and returns this widget, so
        // view.findViewById searches this widget's own children.
        View view = View.inflate(context, R.layout.layout_title_bar, this);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvNav = (TextView) view.findViewById(R.id.tv_nav);
        tvMenu = (TextView) view.findViewById(R.id.tv_menu);
        tvSubMenu = (TextView) view.findViewById(R.id.tv_sub_menu);
        viewDivide = view.findViewById(R.id.view_divide);
        // Empty or missing navigation text leaves the layout's own text and drawables alone.
        if (!TextUtils.isEmpty(navText)) {
            tvNav.setText(navText);
            tvNav.setCompoundDrawables(null, null, null, null);
        }
        if (!TextUtils.isEmpty(titleBarText)) {
            tvTitle.setText(titleBarText);
            tvTitle.setCompoundDrawables(null, null, null, null);
        }

        if (titleBarTextColor != 0) {
            tvTitle.setTextColor(titleBarTextColor);
        }
        if (titleBarTextSize > 0) {
            // getDimension has already converted the attribute to pixels, so it is applied as PX
            // and not scaled a second time. For example, 18sp at a density of 2 and a font scale
            // of 1 reads as 36 and is set as 36px.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleBarTextSize);
        }


        if (!TextUtils.isEmpty(titleBarMenuText)) {
            tvMenu.setText(titleBarMenuText);
            tvMenu.setCompoundDrawables(null, null, null, null);
        }
        // This check runs after the text branch cleared the drawables. When both navText and
        // navIcon are set, the text shows with the icon on its left at the icon's intrinsic size.
        if (navIcon != null) {
            tvNav.setCompoundDrawablesWithIntrinsicBounds(navIcon, null, null, null);

        }

        // The same order applies as for navigation: menu text with a menu icon shows both, with
        // the icon on the left.
        if (titleBarMenuIcon != null) {
            tvMenu.setCompoundDrawablesWithIntrinsicBounds(titleBarMenuIcon, null, null, null);
        }
        if (!TextUtils.isEmpty(titleBarSubMenuText)) {
            tvSubMenu.setText(titleBarSubMenuText);
            tvSubMenu.setCompoundDrawables(null, null, null, null);
        }
        if (titleBarSubMenuIcon != null) {
            tvSubMenu.setCompoundDrawablesWithIntrinsicBounds(titleBarSubMenuIcon, null, null, null);
        }
    }

    /**
     * The three click setters attach to views bound in the constructor, so they can be called at
     * any time after construction.
     */
    public void setNavigationOnClickListener(OnClickListener l) {
        tvNav.setOnClickListener(l);
    }

    public void setMenuOnClickListener(OnClickListener l) {
        tvMenu.setOnClickListener(l);
    }

    public void setSubMenuOnClickListener(OnClickListener l) {
        tvSubMenu.setOnClickListener(l);
    }


    public void setTitleBarText(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitleBarText(String text) {
        tvTitle.setText(text);
    }

    /**
     * -1 hides the menu. Any other value makes the menu visible and is used as a string resource
     * id.
     */
    public void setTitleBarMenuText(int textId) {
        if (textId == -1)
            tvMenu.setVisibility(GONE);
        else {
            tvMenu.setVisibility(VISIBLE);
            tvMenu.setText(textId);
        }
    }

    public void setTitleBarRightIcon(int iconId) {
        // This sets the menu view's background, not its compound drawable, so it sits behind any
        // text and is independent of setTitleBarMenuDrawable.
        tvMenu.setBackgroundResource(iconId);
    }

    public void setTitleBarSubMenuText(int textId) {
        tvSubMenu.setText(textId);
    }

    /**
     * Ids above zero put the drawable on the left at its intrinsic size. Zero or a negative value
     * clears all four compound drawables.
     */
    public void setTitleBarMenuDrawable(int resId) {
        if (resId > 0) {
            tvMenu.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resId), null, null, null);

        } else {
            tvMenu.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public TextView getTvNavigation() {
        return tvNav;
    }

    public void setNavText(int content) {
        // Ids above zero replace the icon with text. Otherwise the text is cleared and navIcon from
        // XML is restored, which may be null.
        if (content > 0) {
            tvNav.setText(content);
            tvNav.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            tvNav.setText("");
            tvNav.setCompoundDrawablesWithIntrinsicBounds(navIcon, null, null, null);
        }
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getMenuView() {
        return tvMenu;
    }

    public TextView getSubMenuView() {
        return tvSubMenu;
    }

    public View getDivideView() {
        return viewDivide;
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE, which are passed straight to the menu
     * view.
     */
    public void setMenuVisible(int visible) {
        tvMenu.setVisibility(visible);
    }

    public void setSubMenuVisible(int visible) {
        tvSubMenu.setVisibility(visible);
    }

}
