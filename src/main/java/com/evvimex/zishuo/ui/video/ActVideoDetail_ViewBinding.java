/*
 * Binds the ActVideoDetail screen's views and click handlers from a view tree, and releases them
 * again in unbind(). The constructor looks up each required view by id and assigns it into the
 * target's fields. It attaches a debouncing click listener to ll_plays and to box_1 through box_5;
 * each listener wraps spectator() in an ActionRunner whose single check calls checkLightClick. The
 * clickable views are also kept in this binding's own fields, so unbind() can detach their
 * listeners after clearing the target's fields. The binding is created on the UI thread, and
 * unbind() can succeed only once.
 */
package com.evvimex.zishuo.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.evvimex.zishuo.widget.AppTitleBar;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.NamedAction;
import butterknife.internal.Utils;

public class ActVideoDetail_ViewBinding implements Unbinder
{
  /**
   * Set by the constructor and nulled by unbind(); a null value here marks the bindings as already
   * cleared.
   */
  public ActVideoDetail target;

  /**
   * Kept so unbind() can remove the click listener from ll_plays; the target's llPlays field holds
   * the same view cast to LinearLayout.
   */
  public View llPlaysView;

  /**
   * boxFirstView through boxFifthView hold box_1 through box_5 for the same reason; they are the
   * same views the target later receives in ivBox.
   */
  public View boxFirstView;

  public View boxSecondView;

  public View boxThirdView;

  public View boxFourthView;

  public View boxFifthView;

  @UiThread
  public ActVideoDetail_ViewBinding(ActVideoDetail target)
  {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // activity layout; the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActVideoDetail_ViewBinding(final ActVideoDetail target, View source)
  {
    this.target = target;

    // Each Butterknife findRequired call throws IllegalStateException naming the field or method
    // from its description string when the id is absent, so a layout missing any of these ids
    // fails here rather than at first use.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar,
        "field 'titleBar'", AppTitleBar.class);
    target.tvPlays = Utils.findRequiredViewAsType(source, R.id.tv_plays,
        "field 'tvPlays'", TextView.class);
    // ll_plays is fetched once as a plain View for the listener and then cast, so the same object
    // backs both the field and the click binding.
    View llPlays = Utils.findRequiredView(source, R.id.ll_plays, "field 'llPlays' and " +
        "method 'spectator'");
    target.llPlays = Utils.castView(llPlays, R.id.ll_plays, "field 'llPlays'",
        LinearLayout.class);
    llPlaysView = llPlays;
    llPlays.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // The one-slot array is handed to the runner before it is filled; the check is assigned
        // afterwards because its closure needs the runner reference that the constructor has just
        // produced.
        final ActionTarget[] targets = new ActionTarget[1];
        // The action only calls spectator() and returns null; whether it is invoked is left to the
        // runner.
        NamedAction action = new NamedAction("spectator")
        {
          @Override
          public Object call()
          {
            target.spectator();

            return null;
          }
        };
        ActionRunner runner = new ActionRunner(target, view, "", targets,
            action, true);
        targets[0] = new ActionTarget("checkLightClick")
        {
          @Override
          public boolean check()
          {
            return target.checkLightClick(runner);
          }
        };

        // onPreClick() runs on every tap, while onPostClick() runs only when proceed() returns
        // true.
        target.onPreClick(runner);

        if (runner.proceed(true))
        {
          target.onPostClick(runner);
        }
      }
    });
    target.videoPlayer = Utils.findRequiredViewAsType(source,
        R.id.video_player, "field 'videoPlayer'", VideoPlayer.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar,
        "field 'ivAvatar'", ImageView.class);
    target.tvNicky = Utils.findRequiredViewAsType(source, R.id.tv_nicky,
        "field 'tvNicky'", TextView.class);
    target.tvBrief = Utils.findRequiredViewAsType(source, R.id.tv_brief,
        "field 'tvBrief'", TextView.class);
    // box_1 is bound here only for the click; its ImageView typing for ivBox happens at the end of
    // the constructor with a second lookup of the same id.
    View box_1 = Utils.findRequiredView(source, R.id.box_1, "method 'spectator'");
    boxFirstView = box_1;
    // Same shape as the ll_plays handler: every tap builds its own runner, action and
    // checkLightClick check, and onPostClick runs only when proceed(true) returns true.
    box_1.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        final ActionTarget[] targets = new ActionTarget[1];
        NamedAction action = new NamedAction("spectator")
        {
          @Override
          public Object call()
          {
            target.spectator();

            return null;
          }
        };
        ActionRunner runner = new ActionRunner(target, view, "", targets,
            action, true);
        targets[0] = new ActionTarget("checkLightClick")
        {
          @Override
          public boolean check()
          {
            return target.checkLightClick(runner);
          }
        };

        target.onPreClick(runner);

        if (runner.proceed(true))
        {
          target.onPostClick(runner);
        }
      }
    });
    View box_2 = Utils.findRequiredView(source, R.id.box_2, "method 'spectator'");
    boxSecondView = box_2;
    box_2.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        final ActionTarget[] targets = new ActionTarget[1];
        NamedAction action = new NamedAction("spectator")
        {
          @Override
          public Object call()
          {
            target.spectator();

            return null;
          }
        };
        ActionRunner runner = new ActionRunner(target, view, "", targets,
            action, true);
        targets[0] = new ActionTarget("checkLightClick")
        {
          @Override
          public boolean check()
          {
            return target.checkLightClick(runner);
          }
        };

        target.onPreClick(runner);

        if (runner.proceed(true))
        {
          target.onPostClick(runner);
        }
      }
    });
    View box_3 = Utils.findRequiredView(source, R.id.box_3, "method 'spectator'");
    boxThirdView = box_3;
    box_3.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        final ActionTarget[] targets = new ActionTarget[1];
        NamedAction action = new NamedAction("spectator")
        {
          @Override
          public Object call()
          {
            target.spectator();

            return null;
          }
        };
        ActionRunner runner = new ActionRunner(target, view, "", targets,
            action, true);
        targets[0] = new ActionTarget("checkLightClick")
        {
          @Override
          public boolean check()
          {
            return target.checkLightClick(runner);
          }
        };

        target.onPreClick(runner);

        if (runner.proceed(true))
        {
          target.onPostClick(runner);
        }
      }
    });
    View box_4 = Utils.findRequiredView(source, R.id.box_4, "method 'spectator'");
    boxFourthView = box_4;
    box_4.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        final ActionTarget[] targets = new ActionTarget[1];
        NamedAction action = new NamedAction("spectator")
        {
          @Override
          public Object call()
          {
            target.spectator();

            return null;
          }
        };
        ActionRunner runner = new ActionRunner(target, view, "", targets,
            action, true);
        targets[0] = new ActionTarget("checkLightClick")
        {
          @Override
          public boolean check()
          {
            return target.checkLightClick(runner);
          }
        };

        target.onPreClick(runner);

        if (runner.proceed(true))
        {
          target.onPostClick(runner);
        }
      }
    });
    View box_5 = Utils.findRequiredView(source, R.id.box_5, "method 'spectator'");
    boxFifthView = box_5;
    box_5.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        final ActionTarget[] targets = new ActionTarget[1];
        NamedAction action = new NamedAction("spectator")
        {
          @Override
          public Object call()
          {
            target.spectator();

            return null;
          }
        };
        ActionRunner runner = new ActionRunner(target, view, "", targets,
            action, true);
        targets[0] = new ActionTarget("checkLightClick")
        {
          @Override
          public boolean check()
          {
            return target.checkLightClick(runner);
          }
        };

        target.onPreClick(runner);

        if (runner.proceed(true))
        {
          target.onPostClick(runner);
        }
      }
    });
    // The array order fixes the index mapping: ivBox[0] is box_1 and ivBox[4] is box_5. These
    // lookups cast, so a box that is not an ImageView throws here even though the click binding
    // above accepted it as a plain View.
    target.ivBox = Utils.arrayOf(new ImageView[]{
      Utils.findRequiredViewAsType(source, R.id.box_1, "field 'ivBox'", ImageView.class),
      Utils.findRequiredViewAsType(source, R.id.box_2, "field 'ivBox'", ImageView.class),
      Utils.findRequiredViewAsType(source, R.id.box_3, "field 'ivBox'", ImageView.class),
      Utils.findRequiredViewAsType(source, R.id.box_4, "field 'ivBox'", ImageView.class),
      Utils.findRequiredViewAsType(source, R.id.box_5, "field 'ivBox'", ImageView.class)});
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // Read into a local first so the target's fields can still be cleared after this.target is
    // nulled.
    ActVideoDetail target = this.target;
    // A second unbind() finds null here and throws IllegalStateException instead of touching the
    // views twice.
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.tvPlays = null;
    target.llPlays = null;
    target.videoPlayer = null;
    target.ivAvatar = null;
    target.tvNicky = null;
    target.tvBrief = null;
    target.ivBox = null;

    // The views' listeners capture the target activity, so they are removed before the references
    // are dropped.
    llPlaysView.setOnClickListener(null);
    llPlaysView = null;
    boxFirstView.setOnClickListener(null);
    boxFirstView = null;
    boxSecondView.setOnClickListener(null);
    boxSecondView = null;
    boxThirdView.setOnClickListener(null);
    boxThirdView = null;
    boxFourthView.setOnClickListener(null);
    boxFourthView = null;
    boxFifthView.setOnClickListener(null);
    boxFifthView = null;
  }
}
