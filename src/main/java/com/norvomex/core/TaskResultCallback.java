package com.norvomex.core;

import android.app.Activity;

import cc.g;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.norvomex.firebase.FBAuth;
import com.norvomex.remote.RemoteConfigApi;

import platforms.LoginResultListener;

import mb.k_2;
import mb.m_2;
import mb.o_2;

import org.json.JSONObject;

import qb.h_2;

import tb.b;

import vm.o0;

/**
 * Shared by two callback types; what first, second and third hold depends on the caller. onConfig
 * expects IvySdk, Activity and SdkConfig.
 */
public final class TaskResultCallback implements RemoteConfigApi.ConfigLoadCallback, OnCompleteListener {

    public final int kind;
    public final Object second;
    public final Object third;
    public final Object first;

    public TaskResultCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onConfig(JSONObject config) {
        IvySdk.forwardLoadCachedConfig((Activity) this.second, (SdkConfig) this.third, (IvySdk) this.first, config);
    }

    @Override
    public void onComplete(Task task) {
        // kind 为 1 时处理登录结果，其余情况处理调用结果
        switch (kind) {
            case 1: {
                String str3 = (String) third;
                FBAuth.handleLoginTask((LoginResultListener) first, (String) second, str3, task);
                break;
            }
            default: {
                final o_2 channel = (o_2) first;
                final vm.e_2[] calls = (vm.e_2[]) second;
                final mb.a_2.c queue = (mb.a_2.c) third;

                // getResult throws if the task failed, so nothing below runs in that case.
                vm.e_2 call = (vm.e_2) task.getResult();
                // Stored in the shared array so that m_2 and calls[0].c() below use this same
                // call.
                calls[0] = call;
                final m_2 listener = new m_2(channel, queue, calls);

                o0 headers = new o0();
                headers.f(o_2.g, o_2.j + " fire/" + "24.10.2" + " grpc/");
                headers.f(o_2.h, channel.e);
                headers.f(o_2.i, channel.e);

                k_2 metadataProvider = channel.f;
                // Each extra header is added only when its provider and value are present, and the
                // code only when it is nonzero.
                if (metadataProvider != null) {
                    b<h_2> codeProvider = metadataProvider.a;
                    if (codeProvider.get() != null) {
                        b<g> userAgentProvider = metadataProvider.b;
                        if (userAgentProvider.get() != null) {

                            int code = p2.e_2.b(codeProvider.get().b());

                            if (code != 0) {
                                headers.f(k_2.d_3, Integer.toString(code));
                            }
                            headers.f(k_2.e, userAgentProvider.get().getUserAgent());

                            w9.k_2 appInfo = metadataProvider.c;
                            if (appInfo != null) {

                                String str = appInfo.b;

                                if (str.length() != 0) {
                                    headers.f(k_2.f, str);
                                }

                            }
                        }

                    }
                }
                call.e(listener, headers);

                ah.c action = new ah.c(queue, 15);
                queue.a.a(action);
                calls[0].c();
                break;
            }
        }
    }
}
