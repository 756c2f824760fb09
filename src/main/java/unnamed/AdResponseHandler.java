/*
 * Parses an ad server response held in a RequestParams into a list of AdItem objects and reports
 * one outcome to an AdCallback on the main thread. handleResponse keeps the request and raw JSON,
 * parses them with AdResponseBody and merges the items into responseItems, skipping duplicates. It
 * then converts every merged item into an AdItem and posts either success or an error code through
 * MainHandler. The listener is cleared after the first report, so later reports from the same
 * instance are dropped. retryCount, responseItems and adList all persist across calls on the same
 * instance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class AdResponseHandler {

    public AdCallback listener = null;
    public Context context;
    public String spaceId = null;
    public List<AdItem> adList = null;
    /**
     * The merge runs only while this is 1 or less. The recursive re-processing needs 0 or less, so
     * with the initial value of 1 it runs only after the field has been set lower. It is reset to
     * 1 after every successful merge pass.
     */
    public int retryCount = 1;
    /**
     * Holds distinct items gathered across calls. It is created lazily and nothing in this class
     * clears it, so items from earlier responses reappear in every later adList.
     */
    public List<AdResponseItem> responseItems = null;
    public RequestParams request;
    public String responseJson;

    public AdResponseHandler(Context context, AdCallback adCallback, String spaceId) {
        this.context = context;
        listener = adCallback;
        adList = new LinkedList<>();
        this.spaceId = spaceId;
    }

    /**
     * Nulling the listener after posting means only the first outcome, error or success, is ever
     * delivered.
     */
    public final void notifyError(String _errorMsg, int _errorCode) {
        if (listener != null) {
            MainHandler.handler.post(new AdErrorRunnable(listener, _errorMsg, _errorCode));
        }
        listener = null;
    }

    /**
     * Error codes: 1005 empty content, 1004 unparsable body, non-200 code or null items, 1001 no
     * ads left, 1002 cancelled thread, 1000 any exception inside the try.
     */
    public final void handleResponse(final RequestParams _content, final boolean isLoadMore, final long threadId, final boolean isPreKit) {
        request = _content;
        final String content = _content.toString();

        System.currentTimeMillis();
        String jsonData = TextHelper.getStringOrDefault(content, "");

        responseJson = jsonData;
        AdResponseBody rsp = null;
        try {
            if (TextUtils.isEmpty(jsonData)) {
                notifyError("response is empty", 1005);
                return;
            }

            rsp = AdResponseBody.parse(jsonData);
            // For example, a body with code 200 but a null item list still ends here with 1004.
            if (rsp == null || rsp.getCode() != 200 || rsp.getItems() == null) {
                notifyError("responseBody is empty", 1004);
                return;
            }
            String strategy = rsp.getStrategy();
            int total = rsp.getTotal();
            List<AdResponseItem> items = rsp.getItems();
            if (responseItems == null) {
                responseItems = new LinkedList<>();
            }

            if (retryCount <= 1) {
                //去重合并广告
                Iterator<AdResponseItem> it = items.iterator();
                while (it.hasNext()) {
                    AdResponseItem item = it.next();
                    // Duplicate detection relies on AdResponseItem.equals; with identity equality,
                    // equal-looking items from two responses would both be kept.
                    if (!responseItems.contains(item)) {
                        responseItems.add(item);
                    }
                }

                //广告数超过10个时再处理一次
                if (retryCount <= 0 && rsp.getCount() > 10) {
                    // Example: with retryCount 0 and a count of 12, the field becomes 1 and the
                    // same request is parsed again. That second pass merges again, skipping
                    // duplicates, and because 1 is not 0 or less it goes on to build the list.
                    retryCount++;
                    handleResponse(request, isLoadMore, threadId, isPreKit);
                    return;
                }
            }
            // Time since AdConfigLoader.startTime. When it exceeds the limit that
            // StringHelper.productInt derives from adClickUpperLimit, the ad configuration is
            // requested again.
            long clickTime = System.currentTimeMillis() - AdConfigLoader.startTime;
            if (clickTime > StringHelper.productInt(AdConfigLoader.adClickUpperLimit, 60, 60, 1000)) {
                AdConfigLoader.requestConfig(context);
            }

            retryCount = 1;
            // adList is rebuilt from the whole merged responseItems each time, not only from this
            // response.
            adList.clear();

            Iterator<AdResponseItem> it = responseItems.iterator();
            while (it.hasNext()) {
                AdResponseItem item = it.next();
                AdItem adItem = new AdItem();
                // Every string field is copied when non-empty and otherwise set to "". Only source
                // falls back to a different value, "PRELOAD_CACHE".
                if (!TextUtils.isEmpty(item.getTitle())) {
                    adItem.setTitle(item.getTitle());
                } else {
                    adItem.setTitle("");
                }

                if (!TextUtils.isEmpty(item.getIconUrl())) {
                    adItem.setIconUrl(item.getIconUrl());
                } else {
                    adItem.setIconUrl("");
                }

                if (!TextUtils.isEmpty(item.getDescription())) {
                    adItem.setDescription(item.getDescription());
                } else {
                    adItem.setDescription("");
                }

                adItem.setAdType(item.getAdType());
                adItem.setSize(item.getSize());

                if (!TextUtils.isEmpty(item.getId())) {
                    adItem.setId(item.getId());
                } else {
                    adItem.setId("");
                }

                if (!TextUtils.isEmpty(item.getPkgName())) {
                    adItem.setPkgName(item.getPkgName());
                } else {
                    adItem.setPkgName("");
                }

                if (!TextUtils.isEmpty(item.getVersion())) {
                    adItem.setVersion(item.getVersion());
                } else {
                    adItem.setVersion("");
                }

                adItem.setSource(!TextUtils.isEmpty(item.getSource()) ? item.getSource() : "PRELOAD_CACHE");
                adItem.setPriority(item.getPriority());

                if (!TextUtils.isEmpty(item.getTag())) {
                    adItem.setTag(item.getTag());
                } else {
                    adItem.setTag("");
                }

                if (!TextUtils.isEmpty(item.getScreenshot())) {
                    adItem.setScreenshot(item.getScreenshot());
                } else {
                    adItem.setScreenshot("");
                }

                if (!TextUtils.isEmpty(item.getCategory())) {
                    adItem.setCategory(item.getCategory());
                } else {
                    adItem.setCategory("");
                }

                if (!TextUtils.isEmpty(item.getDeeplink())) {
                    adItem.setDeeplink(item.getDeeplink());
                } else {
                    adItem.setDeeplink("");
                }

                if (!TextUtils.isEmpty(item.getCoverUrl())) {
                    adItem.setCoverUrl(item.getCoverUrl());
                } else {
                    adItem.setCoverUrl("");
                }
                adItem.setLabel(item.getLabel());
                adItem.setSpaceId(spaceId);
                adItem.setStrategy(strategy);
                adItem.setWeight(item.getWeight());
                // Every item gets the same rank: the response's total, not its position.
                adItem.setRank(total);

                /**
                 * 保存广告策略
                 */
                Map<String, String> map = new HashMap<>();
                // The strategy is also stored in a fresh extras map under the key "strategy" for
                // each item.
                map.put("strategy", rsp.getStrategy());
                adItem.setExtras(map);
                adList.add(adItem);
            }
            /**
             * 无论广告是否回来，都应该通知UI去更新，更新需要走统一去处理逻辑
             */
            Boolean kill = CancelRegistry.cancelledMap.get(threadId);
            // The cancellation flag is removed whatever happens next, so the map does not keep an
            // entry for this thread. The empty check comes first, so an empty list reports 1001
            // even when the thread was cancelled.
            CancelRegistry.cancelledMap.remove(threadId);
            if (adList.size() <= 0) {
                notifyError("Ad is null after filtered, maybe this app is already installed in this device", 1001);
                return;
            }

            if (kill != null && kill) {
                notifyError("current thread is already killed", 1002);
                return;
            }

            List<AdItem> backup = adList;
            if (listener != null) {
                // The runnable receives the adList reference. A later handleResponse on this
                // instance clears and refills that same list.
                MainHandler.handler.post(new AdSuccessRunnable(listener, "update success", backup));
            }
            listener = null;
        } catch (Exception e) {
            // Only exceptions thrown inside the try become 1000. A null request fails at the
            // toString call above it and propagates.
            notifyError("response parse error", 1000);
        }
    }
}
