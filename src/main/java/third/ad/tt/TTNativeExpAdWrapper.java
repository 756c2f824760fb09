/*
 * Adapts an SDK express ad, which renders its own view, to the AdInfo model. Only the title and
 * the view are used; the other getters and clickReport throw. attach forwards dislike events to
 * the inherited callback, clears the container, tags it with this ad and starts rendering. The
 * rendered view is added only if the container still carries this ad's tag when rendering
 * succeeds.
 */
package third.ad.tt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import third.ad.common.ADType;
import third.ad.common.AdInfo;
import third.ad.common.AdSource;

public class TTNativeExpAdWrapper extends AdInfo<TTNativeExpressAd> {

    TTNativeExpAdWrapper(ADType type, String adCode, TTNativeExpressAd adInfo) {
        super(type, adCode, adInfo);
        source = AdSource.TT_EXPRESS;
    }

    @Override
    public String getTitle() {
        // The title is the name of the first dislike filter word, or an empty string when there
        // are none.
        List<FilterWord> list = baseParams.getFilterWords();
        if( list == null || list.isEmpty() ){
            return "";
        }
        return list.get(0).getName();
    }

    @Override
    public String getSubTitle() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getImage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getUrl() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getIcon() {
        throw new UnsupportedOperationException();
    }


    @Override
    public void clickReport() {
        throw new UnsupportedOperationException();
    }


    @Override
    public void destroy() {
        super.destroy();
        // Releases the SDK ad after the base class cleanup.
        baseParams.destroy();
    }

    @Override
    public void attach(final ViewGroup container, ViewGroup.LayoutParams params) {
        super.attach(container, params);
        // The container's context is cast to Activity, so attaching into a container with any
        // other kind of context throws ClassCastException. Each dislike event is forwarded only if
        // the callback is set when the event fires.
        baseParams.setDislikeCallback((Activity) container.getContext(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                if( null != callback ){
                    callback.onSelected(position, value);
                }
            }

            @Override
            public void onCancel() {
                if( null != callback ){
                    callback.onCancel();
                }
            }

            @Override
            public void onRefuse() {
                if( null != callback ){
                    callback.onRefuse();
                }
            }
        });
        // Same detach-then-add rule as the native wrapper: a view that already has a parent cannot
        // be added again.
        final View adView = baseParams.getExpressAdView();
        if( adView.getParent() != null ){
            ((ViewGroup)adView.getParent()).removeView( adView);
        }
        container.removeAllViews();
        // the tag marks which ad currently owns the container
        container.setTag(baseParams);

        baseParams.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Rendering finishes later, so if another ad was attached to this container in the
                // meantime, the tag no longer matches and this view is not added. For example,
                // attaching ad A and then ad B leaves only B.
                if( baseParams == container.getTag() ){
                    if( null != params ){
                        container.addView(view, params);
                    }else{
                        container.addView(view);
                    }
                }
            }
        });
        baseParams.render();
        // The container is shown before the ad view is added, so it stays visible but empty until
        // rendering succeeds.
        container.setVisibility(View.VISIBLE);
    }
}
