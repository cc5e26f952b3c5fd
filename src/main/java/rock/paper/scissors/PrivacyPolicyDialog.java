/*
 * Builds a full-screen privacy consent dialog that cannot be cancelled, with its whole view tree
 * made in code. onCreate lays out a centered white card with a faint blue gradient band over its
 * top, a title, a paragraph of explanation, a line with two tappable agreement links and a row of
 * reject and agree buttons. The links are handled by PolicyLinkSpan and the buttons by
 * DialogButtonListener; each gets this dialog and an index, 0 or 1, to tell its two targets apart.
 * show() also reports the popup through SlsLogBridge once the window is up.
 */
package rock.paper.scissors;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.single.mod.core.statistics.SlsLogBridge;

import java.util.Objects;

public final class PrivacyPolicyDialog extends Dialog {
    /**
     * Assigned in onCreate, so it stays null until the dialog has been created.
     */
    public View gradientView;
    public View.OnClickListener agreeListener;
    public View.OnClickListener rejectListener;
    /**
     * Vertical card holding the title, paragraph, link line and button row; also null before
     * onCreate runs.
     */
    public LinearLayout contentLayout;

    public PrivacyPolicyDialog(Context context) {
        super(context);
    }

    @Override
    public final void show() {
        // Dialog.show() runs onCreate on the first show, so the log call comes after the layout is
        // built and the window is displayed.
        super.show();
        SlsLogBridge.logPrivacyDisplayPolicyPopup();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With setCancelable(false) below, neither outside taps nor the back key close the dialog;
        // it closes only when code calls dismiss().
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Must come before setContentView at the end of onCreate, because requesting a window
        // feature after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Screen size picks the card width below: width less than height gives 300dp, and
        // landscape or square screens get 400dp.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        Window window = getWindow();
        // Fails fast with a NullPointerException if the dialog has no window, before any window
        // setup happens.
        Objects.requireNonNull(window);
        // Immersive fullscreen: hide status and navigation bars
        window.getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The window fills the screen with no dimming and a transparent decor background, so only
        // the centered card is drawn and the screen behind it is not darkened.
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        FrameLayout content = new FrameLayout(getContext());
        content.setBackgroundColor(UiColorUtils.getColor(getContext(), android.R.color.transparent));
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // White card with 8dp rounded corners and a 1dp light grey border.
        GradientDrawable contentDrawable = new GradientDrawable();
        contentDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getContext().getResources().getDisplayMetrics()));
        contentDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getContext().getResources().getDisplayMetrics()), Color.parseColor("#F5F5F5"));
        contentDrawable.setColor(UiColorUtils.getColor(getContext(), android.R.color.white));
        contentLayout.setBackground(contentDrawable);
        // Example: on a 1080x2340 screen width < height, so the card is 300dp wide; on 2340x1080
        // it becomes 400dp. The height wraps the children.
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this, TypedValue.COMPLEX_UNIT_DIP,
                        (screenWidth < screenHeight) ? 300 : 400),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER;
        content.addView(contentLayout, linearParams);
        // The gradient band has the card's width and 8dp radius and sits at its top; it is added
        // after contentLayout, so the FrameLayout draws it over the card.
        gradientView = new View(getContext());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getContext().getResources().getDisplayMetrics()));
        // Both colors share one blue RGB with alpha 0x33 and 0x00, so with GradientDrawable's
        // default top-to-bottom direction the 64dp band fades from a faint tint to fully
        // transparent.
        int gradientStartColor = Color.parseColor("#332496FF");
        int gradientEndColor = Color.parseColor("#002496FF");
        gradientDrawable.setColors(new int[] { gradientStartColor, gradientEndColor });
        gradientView.setBackground(gradientDrawable);
        FrameLayout.LayoutParams gradientParams = new FrameLayout.LayoutParams(
                (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this, TypedValue.COMPLEX_UNIT_DIP,
                        (screenWidth < screenHeight) ? 300 : 400),
                (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this, TypedValue.COMPLEX_UNIT_DIP, 64));
        gradientParams.gravity = Gravity.TOP;
        content.addView(gradientView, gradientParams);
        // The title reads "Privacy policy guide"; its 24dp side and top margins match the other
        // text rows.
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText("隐私政策指引");
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 24);
        titleParams.rightMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 24);
        titleParams.topMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 24);
        contentLayout.addView(titleView, titleParams);
        TextView summaryView = new TextView(getContext());
        // The paragraph asks the user to read the game and children's privacy agreements and says
        // that rejecting means the game cannot be entered.
        summaryView.setText("在您使用我们服务前，请您务必审慎阅读，充分理解游戏隐私保护协议、儿童隐私保护协议的相关条款。同时，您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款。如您已详细阅读并同意上述文件，请点击“同意”开始使用我们的服务。如您拒绝，将无法进入游戏。");
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // setLineSpacing adds 22 raw pixels, not dp, between lines, so the visible spacing changes
        // with screen density.
        summaryView.setLineSpacing(22, 1.0f);
        summaryView.setTextColor(Color.parseColor("#666666"));
        LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        summaryParams.leftMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 24);
        summaryParams.rightMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 24);
        summaryParams.topMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 16);
        contentLayout.addView(summaryView, summaryParams);
        TextView policyView = new TextView(getContext());
        // Span bounds come from prefix lengths. The prefix up to the first closing bracket is 14
        // chars, so span 0 covers 4..14, the bracketed game agreement. The prefix with "、" is 15,
        // so span 1 covers 15..25, the bracketed children's agreement, and the separator stays
        // unlinked. Any text change must keep these prefixes matching the string.
        SpannableStringBuilder policySpannable = new SpannableStringBuilder("点击查看《游戏隐私保护协议》、《儿童隐私保护协议》");
        PolicyLinkSpan gameSpan = new PolicyLinkSpan(PrivacyPolicyDialog.this, 0);
        policySpannable.setSpan(gameSpan, 4, "点击查看《游戏隐私保护协议》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        PolicyLinkSpan childSpan = new PolicyLinkSpan(PrivacyPolicyDialog.this, 1);
        policySpannable.setSpan(childSpan, "点击查看《游戏隐私保护协议》、".length(), policySpannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyView.setText(policySpannable);
        policyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        policyView.setLineSpacing(22, 1.0f);
        policyView.setTextColor(Color.parseColor("#666666"));
        // LinkMovementMethod lets clickable spans in this text receive taps, and the transparent
        // highlight hides the color that would flash on the tapped link.
        policyView.setMovementMethod(new LinkMovementMethod());
        policyView.setHighlightColor(UiColorUtils.getColor(getContext(), android.R.color.transparent));
        LinearLayout.LayoutParams policyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        policyParams.leftMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 24);
        policyParams.rightMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 24);
        policyParams.topMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 16);
        contentLayout.addView(policyView, policyParams);
        // The row spans the card width; both buttons use width 0 with weight 1, so they split the
        // space left after margins equally.
        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(buttonLayout, buttonLayoutParams);
        TextView rejectView = new TextView(getContext());
        rejectView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rejectView.setText("拒绝");
        rejectView.setTextColor(Color.parseColor("#666666"));
        rejectView.setGravity(Gravity.CENTER);
        // Index 0 marks the reject button for DialogButtonListener; the agree button uses 1.
        rejectView.setOnClickListener(new DialogButtonListener(PrivacyPolicyDialog.this, 0));
        GradientDrawable rejectDrawable = new GradientDrawable();
        // A 100dp radius is more than half the 40dp height, so the button's ends are drawn fully
        // round.
        rejectDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getContext().getResources().getDisplayMetrics()));
        rejectDrawable.setColor(Color.parseColor("#F5F5F5"));
        rejectView.setBackground(rejectDrawable);
        LinearLayout.LayoutParams rejectParams = new LinearLayout.LayoutParams(0,
                (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                        TypedValue.COMPLEX_UNIT_DIP, 40));
        rejectParams.weight = 1.0f;
        // Reject's 24dp left margin plus agree's 12dp left and 24dp right margins give matching
        // 24dp outer edges and a 12dp gap. Reject keeps a 24dp bottom margin while agree uses 8dp.
        rejectParams.leftMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 24);
        rejectParams.bottomMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 24);
        rejectParams.topMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 24);
        buttonLayout.addView(rejectView, rejectParams);
        TextView agreeView = new TextView(getContext());
        agreeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        agreeView.setText("同意");
        agreeView.setTextColor(UiColorUtils.getColor(getContext(), android.R.color.white));
        agreeView.setGravity(Gravity.CENTER);
        agreeView.setOnClickListener(new DialogButtonListener(PrivacyPolicyDialog.this, 1));
        // States are matched in the order they are added: pressed beats disabled, and WILD_CARD
        // must stay last, or it would match every state and hide the others.
        StateListDrawable agreeDrawable = new StateListDrawable();
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getContext().getResources().getDisplayMetrics()));
        pressedDrawable.setColor(Color.parseColor("#0376d3"));
        agreeDrawable.addState(new int[] {
                android.R.attr.state_pressed
        }, pressedDrawable);
        GradientDrawable disabledDrawable = new GradientDrawable();
        disabledDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getContext().getResources().getDisplayMetrics()));
        disabledDrawable.setColor(Color.parseColor("#A7D5FF"));
        // A negative attribute means "not enabled", so a disabled agree button shows the pale blue
        // fill.
        agreeDrawable.addState(new int[] {
                -android.R.attr.state_enabled
        }, disabledDrawable);
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getContext().getResources().getDisplayMetrics()));
        defaultDrawable.setColor(Color.parseColor("#219bfd"));
        // The default fill applies whenever the button is neither pressed nor disabled.
        agreeDrawable.addState(StateSet.WILD_CARD, defaultDrawable);
        agreeView.setBackground(agreeDrawable);
        LinearLayout.LayoutParams agreeParams = new LinearLayout.LayoutParams(0,
                (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                        TypedValue.COMPLEX_UNIT_DIP, 40));
        agreeParams.weight = 1.0f;
        agreeParams.leftMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 12);
        agreeParams.rightMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 24);
        agreeParams.topMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 24);
        agreeParams.bottomMargin = (int) UiDimensionUtils.toPixels(PrivacyPolicyDialog.this,
                TypedValue.COMPLEX_UNIT_DIP, 8);
        buttonLayout.addView(agreeView, agreeParams);
        // Installs the finished tree last; the outer FrameLayout wraps its content and is centered
        // in the full-screen window.
        setContentView(content, contentParams);
    }

}
