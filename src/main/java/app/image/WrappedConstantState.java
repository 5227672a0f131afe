/*
 * Drawable constant state with behavior chosen by kind. With kind 0, wrapped holds the
 * GifFrameLoader that GifFrameTransformation reads back through a drawable's state, and each
 * newDrawable builds a fresh GifDrawable over this state. With other kinds, wrapped must be
 * another ConstantState, whose drawables are placed inside a DelegatingDrawable.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import n4.DelegatingDrawable;

/**
 * Constant state of kind 0 creates a GifDrawable for this state; kind 1 delegates to
 * another ConstantState and wraps its drawables.
 */
public final class WrappedConstantState extends Drawable.ConstantState {

   public final Object wrapped;
   public final int kind;

   public WrappedConstantState(int kind, Object wrapped) {
      this.kind = kind;
      this.wrapped = wrapped;
   }

   @Override
   public boolean canApplyTheme() {
      // Only kind 1 asks the wrapped state; kind 0 and any other kind use the base answer.
      switch(this.kind) {
         case 1:
            return ((Drawable.ConstantState)this.wrapped).canApplyTheme();
         default:
            return super.canApplyTheme();
      }
   }

   @Override
   public int getChangingConfigurations() {
      switch(this.kind) {
         case 0:
            // Kind 0 reports no configuration changes, while other kinds report those of the
            // wrapped state.
            return 0;
         default:
            return ((Drawable.ConstantState)this.wrapped).getChangingConfigurations();
      }
   }

   @Override
   @NonNull
   public Drawable newDrawable() {
      switch(this.kind) {
         case 0:
            // Each call yields a new GifDrawable sharing this state. resources is ignored in the
            // overload below.
            return (Drawable)(new GifDrawable(this));
         default:
            // The wrapper starts empty and then receives the delegate. Setting the delegate's
            // callback to wrapper.callback routes the inner drawable's invalidate and scheduling
            // calls through the wrapper.
            DelegatingDrawable wrapper = new DelegatingDrawable(null);
            Drawable delegate = ((Drawable.ConstantState)this.wrapped).newDrawable();
            wrapper.delegate = delegate;
            delegate.setCallback(wrapper.callback);
            return wrapper;
      }
   }

   @Override
   @NonNull
   public Drawable newDrawable(@NonNull Resources resources) {
      switch(this.kind) {
         case 0:
            return (Drawable)(new GifDrawable(this));
         default:
            DelegatingDrawable wrapper = new DelegatingDrawable(null);
            // Same wrapping as above, with resources passed on to the wrapped state.
            Drawable delegate = ((Drawable.ConstantState)this.wrapped).newDrawable(resources);
            wrapper.delegate = delegate;
            delegate.setCallback(wrapper.callback);
            return wrapper;
      }
   }

   @Override
   @Nullable
   public Drawable newDrawable(@NonNull Resources resources, @NonNull Resources.Theme theme) {
      switch(this.kind) {
         case 1:
            DelegatingDrawable wrapper = new DelegatingDrawable(null);
            // Only kind 1 forwards the theme. Other non-zero kinds fall to the default branch and
            // reach the wrapped state through newDrawable(Resources) without it.
            Drawable delegate = ((Drawable.ConstantState)this.wrapped).newDrawable(resources, theme);
            wrapper.delegate = delegate;
            delegate.setCallback(wrapper.callback);
            return wrapper;
         default:
            // The base implementation forwards to newDrawable(Resources), so kind 0 still gets a
            // GifDrawable.
            return super.newDrawable(resources, theme);
      }
   }
}
