/*
 * Acts both as a single request made of a full request and a thumb request, and as the coordinator
 * that those two report to. State queries and the run, block and contains checks use the full
 * request until it is cancelled, then the thumb request. begin starts only the full request; add
 * starts the thumb request when anything other than the thumb is added. The parent coordinator
 * always sees this pair rather than the inner requests. setRequests must be called first, since
 * the other methods dereference both fields.
 */
package unnamed;

import android.support.annotation.Nullable;

/**
 * Coordinates two requests; the second one is used once the first one is cancelled.
 */
public final class PairedRequestCoordinator implements TaskQueue, Request3 {

    @Nullable
    public final TaskQueue parentCoordinator;
    public Request3 fullRequest;
    public Request3 thumbRequest;

    public PairedRequestCoordinator(@Nullable TaskQueue parentCoordinator) {
        this.parentCoordinator = parentCoordinator;
    }

    public void setRequests(Request3 fullRequest, Request3 thumbRequest) {
        this.fullRequest = fullRequest;
        this.thumbRequest = thumbRequest;
    }

    @Override
    public boolean canRun(Request3 request) {
        // A null parent counts as allowing the run. The request must also be valid, so the thumb
        // request can run only after the full request is cancelled.
        boolean isParentAvaliable = parentCoordinator == null || parentCoordinator.canRun(this);
        return isParentAvaliable && isValidRequest(request);
    }

    @Override
    public boolean isBlocked(Request3 request) {
        // With a null parent the first term is true, so any valid request reports as blocked.
        boolean isBlocked = parentCoordinator == null || parentCoordinator.isBlocked(this);
        return isBlocked && isValidRequest(request);
    }

    @Override
    public boolean isEmpty() {
        // True when the parent is empty, or when the active request (the full one, or the thumb
        // once the full one is cancelled) is complete.
        boolean isEmpty = parentCoordinator != null && parentCoordinator.isEmpty();
        return isEmpty || isComplete();
    }

    @Override
    public void add(Request3 request) {
        // For example, adding the full request begins the thumb request unless it is already
        // running. Adding the thumb request only registers this pair with the parent.
        if (!request.equals(thumbRequest)) {
            if (!thumbRequest.isRunning()) {
                thumbRequest.begin();
            }
        } else {
            if (parentCoordinator != null) {
                parentCoordinator.add(this);
            }
        }
    }

    @Override
    public void remove(Request3 request) {
        // The argument is ignored; the parent removes this pair as a whole.
        if (parentCoordinator != null) {
            parentCoordinator.remove(this);
        }
    }

    @Override
    public boolean contains(Request3 request) {
        final boolean isParentAvaliable = parentCoordinator == null || parentCoordinator.contains(this);
        return isParentAvaliable && isValidRequest(request);
    }

    @Override
    public void begin() {
        // Only the full request starts here; the thumb request begins later through add.
        fullRequest.begin();
    }

    @Override
    public void clear() {
        fullRequest.clear();
        // The full request is always cleared, while the thumb request is cleared only if it is
        // running.
        if (thumbRequest.isRunning()) {
            thumbRequest.clear();
        }
    }

    @Override
    public void recycle() {
        fullRequest.recycle();
        thumbRequest.recycle();
    }

    @Override
    public boolean isCancelled() {
        // Reports cancelled only when both inner requests are cancelled.
        return fullRequest.isCancelled() && thumbRequest.isCancelled();
    }

    @Override
    public boolean isFailed() {
        // Uses the thumb request once the full request is cancelled, otherwise the full request.
        // isRunning, isComplete and isResourceSet make the same choice.
        return (fullRequest.isCancelled() ? thumbRequest : fullRequest).isFailed();
    }

    @Override
    public boolean isRunning() {
        return (fullRequest.isCancelled() ? thumbRequest : fullRequest).isRunning();
    }

    @Override
    public boolean isComplete() {
        return (fullRequest.isCancelled() ? thumbRequest : fullRequest).isComplete();
    }

    @Override
    public boolean isResourceSet() {
        return (fullRequest.isCancelled() ? thumbRequest : fullRequest).isResourceSet();
    }

    @Override
    public boolean isEquivalentTo(Request3 request) {
        // Equivalent only to another pair whose full and thumb requests are each equivalent; any
        // other type gives false.
        if (request instanceof PairedRequestCoordinator) {
            final PairedRequestCoordinator other = (PairedRequestCoordinator) request;
            return fullRequest.isEquivalentTo(other.fullRequest)
                    && thumbRequest.isEquivalentTo(other.thumbRequest);
        }
        return false;
    }

    // The second request only counts once the first one is cancelled.
    public final boolean isValidRequest(Request3 request) {
        // Matching uses equals, so a request that is neither of the two is never valid.
        return request.equals(fullRequest) || (fullRequest.isCancelled() && request.equals(thumbRequest));
    }
}
