/*
 * Routes log items to up to six handler kinds and asks them for batches to send. The constructor
 * builds each handler only while its HandlerSwitch flag is on, and every handler receives the same
 * queue. dispatch and dispatchBatch pick one handler from the item's type and max level. fetch and
 * hasCached instead try the handlers in a fixed order (page, fallback, secondary, tertiary,
 * quaternary, quinary) and stop at the first one that can serve. The flags are read again on every
 * call, so each path checks a handler's flag before using it.
 */
package com.bytedance.sdk.component.bqj.vd.qs.dispatch;

import com.bytedance.sdk.component.adlog.event.core.SdkManager;
import com.bytedance.sdk.component.adlog.event.core.base.HandlerSwitch;
import com.bytedance.sdk.component.adlog.event.core.base.stats.LogStats;
import com.bytedance.sdk.component.adlog.event.core.dispatch.handler.FallbackLogHandler;
import com.bytedance.sdk.component.adlog.event.core.dispatch.handler.PageLogHandler;
import com.bytedance.sdk.component.adlog.event.core.dispatch.handler.QuaternaryLogHandler;
import com.bytedance.sdk.component.adlog.event.core.dispatch.handler.QuinaryLogHandler;
import com.bytedance.sdk.component.adlog.event.core.dispatch.handler.SecondaryLogHandler;
import com.bytedance.sdk.component.adlog.event.core.dispatch.handler.TertiaryLogHandler;
import com.bytedance.sdk.component.bqj.vd.qs.log.CounterUtils;
import com.bytedance.sdk.component.adlog.event.core.model.LogItem;
import com.bytedance.sdk.component.adlog.event.core.model.source.ConfigCallback;
import com.bytedance.sdk.openadsdk.report.ErrorReporter;

import java.util.List;
import java.util.Queue;

public class RequestDispatcher implements Dispatcher {

    /**
     * Each handler and its ConfigCallback source stay null when that handler's switch was off
     * during construction.
     */
    private PageLogHandler pageHandler;
    private FallbackLogHandler fallbackHandler;

    private SecondaryLogHandler secondaryHandler;
    private TertiaryLogHandler tertiaryHandler;
    private QuaternaryLogHandler quaternaryHandler;
    /**
     * The constructor hands this same queue instance to every handler it builds, so the handlers
     * share it.
     */
    private Queue<String> queue;
    SourceProvider sourceProvider;

    private ConfigCallback pageSource;
    private ConfigCallback fallbackSource;
    private ConfigCallback secondarySource;
    private ConfigCallback tertiarySource;
    private ConfigCallback quaternarySource;
    private QuinaryLogHandler quinaryHandler;
    private ConfigCallback quinarySource;

    /**
     * Each enabled handler is kept alongside the source it was built with, because hasCached later
     * reads that handler's batch size from the same source.
     */
    public RequestDispatcher(Queue<String> queue) {
        this.queue = queue;
        sourceProvider = SdkManager.getInstance().getSourceProvider();
        if (HandlerSwitch.isPageEnabled()) {
            pageSource = SdkManager.getInstance().getPageSource();
            pageHandler = new PageLogHandler(pageSource, queue);
        }
        if (HandlerSwitch.isFallbackEnabled()) {
            // The fallback handler uses the dedicated fallback source when SdkManager provides one
            // and the default source otherwise.
            if (SdkManager.getInstance().getFallbackSource() != null) {
                fallbackSource = SdkManager.getInstance().getFallbackSource();
            } else {
                fallbackSource = SdkManager.getInstance().getDefaultSource();
            }
            fallbackHandler = new FallbackLogHandler(
                    fallbackSource, queue);
        }
        if (HandlerSwitch.isSecondaryEnabled()) {
            // The secondary and tertiary handlers both take the default source, so they share its
            // settings such as batch size.
            secondarySource = SdkManager.getInstance().getDefaultSource();
            secondaryHandler = new SecondaryLogHandler(secondarySource, queue);
        }

        if (HandlerSwitch.isTertiaryEnabled()) {
            tertiarySource = SdkManager.getInstance().getDefaultSource();
            tertiaryHandler = new TertiaryLogHandler(tertiarySource, queue);
        }

        if (HandlerSwitch.isQuaternaryEnabled()) {
            quaternarySource = SdkManager.getInstance().getQuaternarySource();
            quaternaryHandler = new QuaternaryLogHandler(
                    quaternarySource, queue);
        }

        if (HandlerSwitch.isQuinaryEnabled()) {
            quinarySource = SdkManager.getInstance().getQuinarySource();
            quinaryHandler = new QuinaryLogHandler(
                    quinarySource, queue);
        }
    }

    @Override
    public void onProgress(int percent, long remainSize) {

    }

    /**
     * Sends one item to the handler that matches its (type, max level) pair; for example, type 1
     * with max level 3 goes to the quaternary handler. If no branch matches the pair, or the
     * matching handler's switch is off, the item is dropped with no error. Any Throwable,
     * including one thrown inside a handler, is caught and passed to ErrorReporter, so dispatch
     * never throws.
     */
    @Override
    public void dispatch(LogItem source, int round) {
        try {
            byte type = source.getType();
            byte maxLevel = source.getMaxLevel();
            if (type == 0 && maxLevel == 1) {
                if (HandlerSwitch.isPageEnabled()) {
                    pageHandler.handle(source);
                }
                return;
            } else if (type == 3 && maxLevel == 2) {
                if (HandlerSwitch.isFallbackEnabled()) {
                    fallbackHandler.handle(source);
                }
                return;
            } else if (type == 0 && maxLevel == 2) {
                if (HandlerSwitch.isSecondaryEnabled()) {
                    secondaryHandler.handle(source);
                }
                return;
            } else if (type == 1 && maxLevel == 2) {
                if (HandlerSwitch.isTertiaryEnabled()) {
                    tertiaryHandler.handle(source);
                }
                return;
            } else if (type == 1 && maxLevel == 3) {
                if (HandlerSwitch.isQuaternaryEnabled()) {
                    quaternaryHandler.handle(source);
                }
                return;
            } else if (type == 2 && maxLevel == 3) {
                if (HandlerSwitch.isQuinaryEnabled()) {
                    quinaryHandler.handle(source);
                }
                return;
            }
        } catch (Throwable e) {
            ErrorReporter.report(e, "", "", "", 125, "");
        }
    }

    /**
     * Routes the whole list by its first item alone. A list whose first item is type 0 with max
     * level 2 goes entirely to the secondary handler, even if later items carry other pairs. A
     * null list, an empty list or a null first item makes it return at once. Unlike dispatch, it
     * does not catch exceptions thrown by the handlers.
     */
    @Override
    public void dispatchBatch(int round, List<LogItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        LogItem source = list.get(0);
        if (source == null) {
            return;
        }
        byte maxLevel = source.getMaxLevel();
        byte type = source.getType();
        if (type == 0 && maxLevel == 1) {
            if (HandlerSwitch.isPageEnabled()) {
                pageHandler.handleBatch(round, list);
            }
            return;
        } else if (type == 3 && maxLevel == 2) {
            if (HandlerSwitch.isFallbackEnabled()) {
                fallbackHandler.handleBatch(round, list);
            }
            return;
        } else if (type == 0 && maxLevel == 2) {
            if (HandlerSwitch.isSecondaryEnabled()) {
                secondaryHandler.handleBatch(round, list);
            }
            return;
        } else if (type == 1 && maxLevel == 2) {
            if (HandlerSwitch.isTertiaryEnabled()) {
                tertiaryHandler.handleBatch(round, list);
            }
            return;
        } else if (type == 1 && maxLevel == 3) {
            if (HandlerSwitch.isQuaternaryEnabled()) {
                quaternaryHandler.handleBatch(round, list);
            }
            return;
        } else if (type == 2 && maxLevel == 3) {
            if (HandlerSwitch.isQuinaryEnabled()) {
                quinaryHandler.handleBatch(round, list);
            }
            return;
        }
    }


    /**
     * Asks each enabled handler in turn whether it can supply size items of the given type, and
     * returns the first non-empty list. A null or empty result falls through to the next handler,
     * and null is returned when none of them yields items.
     */
    @Override
    public List<LogItem> fetch(int type, int size, List<String> scenes) {

        if (HandlerSwitch.isPageEnabled()) {
            if (pageHandler.canFetch(type, size)) {
                List<LogItem> list = pageHandler.fetch(type, size);
                if (list != null && list.size() != 0) {
                    // Hit counters are bumped only for the page, secondary, tertiary and
                    // quaternary handlers; fallback and quinary hits are not counted. CounterUtils
                    // also skips the increment unless counting is enabled.
                    CounterUtils.addCount(LogStats.getPageHitCount(), 1);
                    return list;
                }
            }
        }

        if (HandlerSwitch.isFallbackEnabled()) {
            if (fallbackHandler.canFetch(type, size)) {
                List<LogItem> list = fallbackHandler.fetch(type, size);
                if (list != null && list.size() != 0) {
                    return list;
                }
            }
        }

        if (HandlerSwitch.isSecondaryEnabled()) {
            if (secondaryHandler.canFetch(type, size)) {
                List<LogItem> list = secondaryHandler.fetch(type, size);
                if (list != null && list.size() != 0) {
                    CounterUtils.addCount(LogStats.getSecondaryHitCount(), 1);
                    return list;
                }
            }
        }

        if (HandlerSwitch.isTertiaryEnabled()) {
            if (tertiaryHandler.canFetch(type, size)) {
                List<LogItem> list = tertiaryHandler.fetch(type, size);
                if (list != null && list.size() != 0) {
                    CounterUtils.addCount(LogStats.getTertiaryHitCount(), 1);
                    return list;
                }
            }
        }

        if (HandlerSwitch.isQuaternaryEnabled()) {
            if (quaternaryHandler.canFetch(type, size)) {
                List<LogItem> list = quaternaryHandler.fetch(type, size);
                if (list != null && list.size() != 0) {
                    CounterUtils.addCount(LogStats.getQuaternaryHitCount(), 1);
                    return list;
                }
            }
        }
        if (HandlerSwitch.isQuinaryEnabled()) {
            if (quinaryHandler.canFetch(type, size)) {
                List<LogItem> list = quinaryHandler.fetch(type, size);
                if (list != null && list.size() != 0) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Returns true as soon as any enabled handler reports it can fetch. It passes round as the
     * type argument and the batch size from that handler's own source as the size. Each handler
     * and source is null-checked first, so one left null is skipped.
     */
    @Override
    public boolean hasCached(int round, boolean useForce) {
        if (HandlerSwitch.isPageEnabled()) {
            if (pageHandler != null && pageSource != null && pageHandler.canFetch(round, pageSource.getBatchSize())) {
                return true;
            }
        }

        if (HandlerSwitch.isFallbackEnabled()) {
            if (fallbackHandler != null && fallbackSource != null && fallbackHandler.canFetch(round, fallbackSource.getBatchSize())) {
                return true;
            }
        }

        if (HandlerSwitch.isSecondaryEnabled()) {
            if (secondaryHandler != null && secondarySource != null && secondaryHandler.canFetch(round, secondarySource.getBatchSize())) {
                return true;
            }
        }

        if (HandlerSwitch.isTertiaryEnabled()) {
            if (tertiaryHandler != null && tertiarySource != null && tertiaryHandler.canFetch(round, tertiarySource.getBatchSize())) {
                return true;
            }
        }

        if (HandlerSwitch.isQuaternaryEnabled()) {
            if (quaternaryHandler != null && quaternarySource != null && quaternaryHandler.canFetch(round, quaternarySource.getBatchSize())) {
                return true;
            }
        }

        if (HandlerSwitch.isQuinaryEnabled()) {
            if (quinaryHandler != null && quinarySource != null && quinaryHandler.canFetch(round, quinarySource.getBatchSize())) {
                return true;
            }
        }
        // Reached only when no enabled handler could fetch a batch.
        return false;
    }
}
