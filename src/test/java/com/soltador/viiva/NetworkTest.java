/*
 * Robolectric tests of how network replies reach the app. A request made with the token "unknown"
 * logs the user out and sends them to SMS login, both through RepositoryKt.request and through
 * SingleRetrofit. A request made inside Backend.offline arrives as a ProcessData with code 400.
 * keep and request store a reply in an AtomicReference, so a test can wait on it and read it
 * afterwards.
 */
package com.soltador.viiva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.soltador.viiva.bean.UserAddress;
import com.soltador.viiva.common.SPUtils;
import com.soltador.viiva.http.SingleRetrofit;
import com.soltador.viiva.repository.bean.ProcessData;
import com.soltador.viiva.repository.bean.UserInfo;
import com.soltador.viiva.repository.component.Repository;
import com.soltador.viiva.repository.component.RepositoryKt;
import com.soltador.viiva.ui.login.SMSLoginActivity;
import com.soltador.viiva.util.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /** An observer that keeps the reply. */
    static <T> Observer<T> keep(AtomicReference<T> reply) {
        // The observer stores the latest onNext value and ignores subscription and completion. An
        // error is rethrown as an AssertionError on whichever thread delivers it.
        return new Observer<T>() {
            public void onSubscribe(Disposable d) { }
            public void onNext(T t) { reply.set(t); }
            public void onError(Throwable e) { throw new AssertionError(e); }
            public void onComplete() { }
        };
    }

    /**
     * Sends call through RepositoryKt.request and returns the reference at once. The reference
     * stays null until the callback runs, and stays null for good if the callback is never called.
     */
    static <T> AtomicReference<ProcessData<T>> request(io.reactivex.Observable<com.soltador.viiva.repository.bean.SourceData<T>> call) {
        AtomicReference<ProcessData<T>> reply = new AtomicReference<>();
        RepositoryKt.request(call, data -> {
            reply.set(data);
            return Unit.INSTANCE;
        });
        return reply;
    }

    @Test
    public void code105LogsOutToTheSmsLogin() {
        Activity open = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stored user info and the token "unknown" are seeded after MainActivity is up, so the
        // logout has stored state to clear.
        SPUtils.getInstance("viiva_app").put("user_info", "{\"phone\":\"13900000002\"}");
        User.getInstance().setUserToken("unknown");

        AtomicReference<ProcessData<UserInfo>> reply = request(Repository.INSTANCE.getApi().getUserMsg());
        // The open activity finishing marks the logout as done.
        Backend.waitFor(open::isFinishing);

        // The callback never receives a reply; only the logout's side effects are visible.
        assertNull(reply.get());
        assertEquals("", User.getInstance().getUserToken());
        assertEquals("", SPUtils.getInstance("viiva_app").getString("user_info", ""));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(SMSLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void code105OfSingleRetrofitLogsOutToo() {
        Activity open = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicReference<UserAddress> reply = new AtomicReference<>();
        SingleRetrofit.getInstance().requestUserAddress(keep(reply), "unknown");
        Backend.waitFor(open::isFinishing);

        assertEquals(SMSLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedRequestArrivesAsCode400() {
        // The request, the wait and the checks all sit inside the offline block, so the reply
        // checked is the one produced there.
        Backend.offline(() -> {
            AtomicReference<ProcessData<UserInfo>> reply = request(Repository.INSTANCE.getApi().getUserMsg());
            Backend.waitFor(() -> reply.get() != null);
            assertEquals(400, reply.get().getCode());
            assertEquals("网络连接异常，请检查网络", reply.get().getMsg());
            assertNull(reply.get().getData());
        });
    }
}
