/*
 * Supplies the base URLs for the API and report services. Each environment has its own fixed host
 * arrays for test, stage and production, and the constructor starts on production.
 * switchEnvironment rebuilds the host query from the chosen arrays, and callers read the current
 * hosts through the accessors. Each array goes through resolveHosts, which hands it to
 * QueryBuilder with this provider as owner. Only the query built from the API hosts is stored in
 * hostResolver, and the accessors read both the API and the report entries from it.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.dao.DebugConfig;

public class ApiHostProvider implements QueryOwner {

    /**
     * Replaced as a whole on each environment switch; the accessors read whatever query is
     * current.
     */
    public Query<Integer, String> hostResolver;

    public String[] testApiHosts() {
        return new String[]{
                "https://test-api.service.example/",
        };
    }

    public String[] testReportHosts() {
        return new String[]{
                "https://test-report-api.service.example/",
        };
    }

    public String[] stageApiHosts() {
        return new String[]{
                "https://stage-api.service.example/",
        };
    }

    public String[] stageReportHosts() {
        return new String[]{
                "https://stage-report-api.service.example/",
        };
    }

    public String[] productionApiHosts() {
        return new String[]{
                "https://api.service.example/",
        };
    }

    public String[] productionReportHosts() {
        return new String[]{
                "https://report-api.service.example/",
        };
    }

    public ApiHostProvider() {
        hostResolver = resolveHosts(productionApiHosts());
        resolveHosts(productionReportHosts());
    }

    public String apiVersionUrl() {
        return HttpUtils.joinUrl((String) hostResolver.apiEntry().value, "1.0");
    }

    /**
     * @return 获取API主机域名
     */
    public String apiHost() {
        return (String) hostResolver.apiEntry().value;
    }

    /**
     * @return 获取API主机域名 Fallback
     */
    public String apiHostFallback() {
        return (String) hostResolver.apiEntry().value;
    }

    /**
     * @return 获取Report主机域名
     */
    public String reportHost() {
        return (String) hostResolver.reportEntry().value;
    }

    /**
     * @param environment {@link DebugConfig#getMode()}
     */
    public synchronized void switchEnvironment(@NonNull DebugConfig environment) {
        // Modes: 0 test, 1 stage, 2 and any unknown value production, 3 test with optional custom
        // overrides.
        switch (environment.getMode()) {
            case 0:
                hostResolver = resolveHosts(testApiHosts());
                resolveHosts(testReportHosts());
                break;
            case 1:
                hostResolver = resolveHosts(stageApiHosts());
                resolveHosts(stageReportHosts());
                break;
            case 2:
                hostResolver = resolveHosts(productionApiHosts());
                resolveHosts(productionReportHosts());
                break;
            case 3:
                // Mode 3 first falls back to the test hosts, so an empty custom host keeps them.
                hostResolver = resolveHosts(testApiHosts());
                resolveHosts(testReportHosts());
                if (!TextUtils.isEmpty(environment.getCustomHost())) {
                    // A non-empty custom host replaces the test API query set just above.
                    hostResolver = resolveHosts(environment.getCustomHost());
                }
                if (!TextUtils.isEmpty(environment.getCustomReportDomain())) {
                    resolveHosts(environment.getCustomReportDomain());
                }
                break;
            default:
                hostResolver = resolveHosts(productionApiHosts());
                resolveHosts(productionReportHosts());
                break;
        }
    }

    @Override
    public Query<Integer, String> resolveHosts(String... advices) {
        return QueryBuilder.buildQuery(this, advices);
    }
}
