/*
 * Radio button that adds compat tinting of its background, button drawable and compound drawables,
 * plus emoji text processing, each handled by its own helper. The constructor validates the
 * context, then loads every helper from the same attributes and the radioButtonStyle default.
 * Overrides that change a drawable or the drawable state re-apply the matching tint afterwards.
 * The support tint getters and setters forward to the helpers.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.dorrania.multipassme.R;

public class CompatRadioButton extends RadioButton implements EmojiCompatible {
  public final CompoundButtonHelper buttonHelper;
  public final BackgroundTintHelper backgroundHelper;
  public final CompoundDrawablesHelper compoundHelper;

  public EmojiTextViewHelper emojiHelper;

  public CompatRadioButton(Context context, AttributeSet attrs) {
    // super(...) must come first, so the context check runs inside the static call that builds its
    // argument.
    super(validated(context), attrs, R.attr.radioButtonStyle);

    EmojiInitializer.initialize(this, getContext());

    buttonHelper = new CompoundButtonHelper(this);
    buttonHelper.loadFromAttributes(attrs, R.attr.radioButtonStyle);

    backgroundHelper = new BackgroundTintHelper(this);
    backgroundHelper.loadFromAttributes(attrs, R.attr.radioButtonStyle);

    compoundHelper = new CompoundDrawablesHelper(this);
    compoundHelper.loadFromAttributes(attrs, R.attr.radioButtonStyle);

    // Goes through the lazy getter, which may already have made the helper if an override called
    // it during the superclass constructor.
    getEmojiTextViewHelper().loadFromAttributes(attrs, R.attr.radioButtonStyle);
  }

  // Runs the context check before the superclass constructor
  private static Context validated(Context context) {
    ContextValidator.validate(context);
    return context;
  }

  /**
   * Creates the helper on first use, so setAllCaps, setFilters and setEmojiCompatEnabled work
   * whenever they are called, including from within the superclass constructor.
   */
  private EmojiTextViewHelper getEmojiTextViewHelper() {
    if (emojiHelper == null) {
      emojiHelper = new EmojiTextViewHelper(this);
    }
    return emojiHelper;
  }

  @Override
  public final void drawableStateChanged() {
    super.drawableStateChanged();
    // Helper fields are assigned only after the superclass constructor returns, and that
    // constructor can already call overridden methods such as this one, so each helper may still
    // be null here.
    if (backgroundHelper != null) {
      this.backgroundHelper.applySupportBackgroundTint();
    }
    if (compoundHelper != null) {
      this.compoundHelper.applyCompoundDrawablesTint();
    }
  }

  @Override
  public int getCompoundPaddingLeft() {
    return super.getCompoundPaddingLeft();
  }

  public ColorStateList getSupportBackgroundTintList() {
    return backgroundHelper != null
        ? backgroundHelper.getSupportBackgroundTintList() : null;
  }
  public PorterDuff.Mode getSupportBackgroundTintMode() {
    return backgroundHelper != null
        ? backgroundHelper.getSupportBackgroundTintMode() : null;
  }

  public ColorStateList getSupportButtonTintList() {
    // Reads the helper's fields directly, and gives null before the helper exists.
    return buttonHelper != null ? buttonHelper.buttonTintList : null;
  }
  public PorterDuff.Mode getSupportButtonTintMode() {
    return buttonHelper != null ? buttonHelper.buttonTintMode : null;
  }

  public ColorStateList getSupportCompoundDrawablesTintList() {
    return compoundHelper.getSupportCompoundDrawablesTintList();
  }
  public PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
    return compoundHelper.getSupportCompoundDrawablesTintMode();
  }

  @Override
  public void setAllCaps(boolean allCaps) {
    super.setAllCaps(allCaps);
    // Lets the emoji helper track the caps setting as well, after the view has applied it.
    getEmojiTextViewHelper().setAllCaps(allCaps);
  }

  @Override
  public void setBackgroundDrawable(Drawable background) {
    super.setBackgroundDrawable(background);
    if (backgroundHelper != null) {
      // Notifies the helper only after the new background is installed.
      backgroundHelper.onSetBackgroundDrawable();
    }
  }

  @Override
  public void setBackgroundResource(int resId) {
    super.setBackgroundResource(resId);
    if (backgroundHelper != null) {
      backgroundHelper.onSetBackgroundResource(resId);
    }
  }

  @Override
  public void setButtonDrawable(Drawable drawable) {
    super.setButtonDrawable(drawable);
    if (buttonHelper != null) {
      // Skip one re-apply of the tint, otherwise re-apply and skip the next one
      if (buttonHelper.skipNextApply) {
        buttonHelper.skipNextApply = false;
      } else {
        buttonHelper.skipNextApply = true;
        // Starting from false, the first call applies the tint and sets the flag, the second only
        // clears the flag, and the third applies again.
        buttonHelper.applyButtonTint();
      }
    }
  }

  @Override
  public void setButtonDrawable(int resid) {
    // Resolves the resource and routes it through the Drawable overload, so the same tint handling
    // runs.
    setButtonDrawable(ButtonDrawableCompat.getDrawable(getContext(), resid));
  }

  @Override
  public final void setCompoundDrawables(
      Drawable start, Drawable top,
      Drawable end, Drawable bottom) {
    super.setCompoundDrawables(start, top, end, bottom);
    if (this.compoundHelper != null) {
      // Re-applies the compound tint to the drawables just installed.
      compoundHelper.applyCompoundDrawablesTint();
    }
  }

  @Override
  public final void setCompoundDrawablesRelative(
      Drawable start, Drawable top,
      Drawable end, Drawable bottom) {
    super.setCompoundDrawablesRelative(start, top, end, bottom);
    if (this.compoundHelper != null) {
      compoundHelper.applyCompoundDrawablesTint();
    }
  }

  public void setEmojiCompatEnabled(boolean enabled) {
    getEmojiTextViewHelper().setEnabled(enabled);
  }

  @Override
  public void setFilters(InputFilter[] filters) {
    // Passes the filters through the emoji helper, which returns the array to install in their
    // place.
    super.setFilters(getEmojiTextViewHelper().getFilters(filters));
  }

  public void setSupportBackgroundTintList(ColorStateList tint) {
    if (backgroundHelper != null) {
      this.backgroundHelper.setSupportBackgroundTintList(tint);
    }
  }
  public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
    if (backgroundHelper != null) {
      this.backgroundHelper.setSupportBackgroundTintMode(tintMode);
    }
  }

  public void setSupportButtonTintList(ColorStateList tint) {
    if (this.buttonHelper != null) {
      // Stores the tint and marks it as explicitly set before applying it to the current button
      // drawable.
      this.buttonHelper.buttonTintList = tint;
      this.buttonHelper.hasButtonTint = true;
      this.buttonHelper.applyButtonTint();
    }
  }
  public void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
    if (this.buttonHelper != null) {
      this.buttonHelper.buttonTintMode = tintMode;
      this.buttonHelper.hasButtonTintMode = true;
      this.buttonHelper.applyButtonTint();
    }
  }

  @Override
  public void setSupportCompoundDrawablesTintList(ColorStateList tint) {
    // Stores the tint and then applies it at once, so it shows on the compound drawables already
    // in place.
    compoundHelper.setSupportCompoundDrawablesTintList(tint);
    compoundHelper.applyCompoundDrawablesTint();
  }
  @Override
  public void setSupportCompoundDrawablesTintMode(PorterDuff.Mode tintMode) {
    compoundHelper.setSupportCompoundDrawablesTintMode(tintMode);
    compoundHelper.applyCompoundDrawablesTint();
  }
}
