/*
 * Turns a scheme string into an in-app action or screen. It parses the string as a SchemeUri,
 * picks a SchemeParser subclass for it, builds that parser by reflection and carries out the Route
 * it returns. An unsupported-version alert is shown when the URI is invalid, no parser is found,
 * any step throws, or the route neither reports a successful action nor names an activity. It
 * returns true when an action succeeded, an activity started, or the route carried the error flag.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.evvimex.zishuo.scheme.SchemeParser;

public class SchemeRouter {

  public static final Logger2 LOG = new Logger2(SchemeRouter.class.getSimpleName());

  public static boolean openScheme(@NonNull ViewComponent host, @NonNull String scheme) {
    // Null or empty input returns false without any alert.
    if (TextUtils.isEmpty(scheme)) return false;

    boolean handled = false;
    try {
      // Parsers and dialogs get the component's activity, not the component passed in.
      host = host.getTheActivity();
      SchemeUri uri = new SchemeUri(scheme);
      if (uri.isValid()) {
        Class<? extends SchemeParser> clazz = SchemeParser.resolveParserClass(uri);
        if (clazz != null) {
          // The parser class needs a constructor taking ViewComponent and SchemeUri; otherwise
          // reflection throws and the catch shows the dialog.
          SchemeParser parser = clazz
              .getDeclaredConstructor(ViewComponent.class, SchemeUri.class)
              .newInstance(host, uri);
          SchemeParser.Route route = parser.parse();
          if (route != null) {
            // An error-flag route shows the alert but still counts as handled, so true is
            // returned.
            if (route.isFlag()) { // 存在错误
              showUnsupported(host);
              handled = true;

            } else {
              handled = false;

              // 处理动作行为
              if (route.hasAction()) {
                // The result of runAction decides handled unless an activity is also started
                // below.
                handled |= route.runAction();
              }

              // 处理页面跳转
              if (route.getActivity() != null) {
                ApplicationBase.startActivityWithExtras(host, route.getActivity(), route.getFlags(), null, route.getParams());
                handled = true;
              }

              if (!handled) {
                showUnsupportedIf(host, true);
              }
            }

          } else {
            boolean showHint = true;
            // A null route stays silent only for host "go" with the single path segment "mp";
            // every other URI shows the alert.
            if ("go".equals(uri.getHost()) && uri.getPathSegments().size() == 1) {
              String step = uri.getPathSegments().get(0);
              if ("mp".equals(step)) {
                showHint = false;
              }
            }
            showUnsupportedIf(host, showHint);
          }

        } else {
          showUnsupportedIf(host, true);
        }

      } else {
        showUnsupportedIf(host, true);
      }

    } catch (Exception e) {
      // Any exception, including reflection failures, is logged and shows the alert, and handled
      // keeps the value it had reached.
      LOG.debugTrace(e);
      showUnsupportedIf(host, true);
    }

    return handled;
  }

  public static boolean showUnsupported(@NonNull ViewComponent host) {
    SimpleAlertDialog.createWithForceButton(host, "此版本暂不支持", "确定")
        .configure(false, true, false, false)
        .showDialog();
    // Returns false in every case, so callers can return it directly.
    return false;
  }

  public static boolean showUnsupportedIf(ViewComponent host, boolean show) {
    if (show) {
      showUnsupported(host);
    }
    return false;
  }
}
