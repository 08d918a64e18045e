/*
 * Lets one object serve as many kinds of callback. Each instance holds a target object and an
 * integer kind. Each interface method casts the target to the type its handler expects, then
 * passes it and the callback's arguments to that handler. Methods that serve several handlers for
 * one interface switch on kind to pick one; the others ignore kind. Both fields are final, so an
 * instance can be registered as soon as it is built, but the caller must give it a target whose
 * type matches the callback it will be invoked through.
 */
package androidx.core.view.inputmethod;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.os.CancellationSignal;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.SpecialEffectsController;
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;
import androidx.sqlite.db.framework.b;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvirex.materialdatetimepicker.GravitySnapHelper;
import com.ralvirex.materialdatetimepicker.date.DatePickerDialog;
import com.ralvirex.materialdatetimepicker.date.DayPickerView;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.talrono.judokit.android.ui.paymentmethods.PaymentMethodsFragment;
import com.stripe.android.stripe3ds2.views.ChallengeZoneWebView;
import com.stripe.android.stripe3ds2.views.ThreeDS2WebViewClient;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function2;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.tasks.TasksKt;

import okhttp3.Call;
import okhttp3.internal.Util;

import okhttp3copy.EventListener;

public final class ListenerAdapter implements InputConnectionCompat.OnCommitContentListener, FragmentResultListener, CancellationSignal.OnCancelListener, ReadOnlyProperty, NavigationBarView.OnItemSelectedListener, GravitySnapHelper.SnapListener, SwipeRefreshLayout.OnRefreshListener, DatePickerDialog.OnDateSetListener, LoginClient.OnCompletedListener, ImageRequest.Callback, SynchronizationGuard.CriticalSection, AccessibilityViewCommand, CanvasCompat.CanvasOperation, Deferred.DeferredHandler, Continuation, SuccessContinuation, ObjectConstructor, OnApplyWindowInsetsListener, ThreeDS2WebViewClient.OnHtmlSubmitListener, OnCompleteListener, EventListener.Factory, FileDownloadTask.Callback, okhttp3.EventListener.Factory {
    /**
     * Chooses the handler in construct, execute, then(Task) and run. A value that matches no case
     * falls to that method's default branch, so an unexpected kind picks the default handler
     * instead of failing.
     */
    public final int kind;
    /**
     * The receiver passed to the chosen handler. Each method casts it to a different type, so a
     * wrong type only shows up as a ClassCastException when the callback fires, not at
     * construction.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second, the reverse of the field order. Both are stored
     * without any check.
     */
    public ListenerAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // com.google.gson.internal.ObjectConstructor
    public Object construct() {
        // Kind 22 treats the target as a reflective Constructor; any other kind treats it as a
        // Class. For example, new ListenerAdapter(SomeType.class, 0) takes the default branch.
        switch (this.kind) {
            case 22:
                return ConstructorConstructor.s((Constructor) this.target);
            default:
                return ConstructorConstructor.e((Class) this.target);
        }
    }

    /**
     * Every Call gets the same target listener, handed to the helper together with that Call.
     */
    @Override // okhttp3.EventListener.Factory
    public okhttp3.EventListener create(Call call) {
        return Util.a((okhttp3.EventListener) this.target, call);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        // Kinds 10 and 11 call the store's own method directly, so the critical section returns
        // exactly what cleanUp() or loadClientMetrics() returns. Kind 12 and every other kind go
        // through static helpers. For example, kind 10 with an EventStore target returns that
        // store's cleanUp() result, and kind 0 with a WorkInitializer target takes the default
        // branch.
        switch (this.kind) {
            case 10:
                return ((EventStore) this.target).cleanUp();
            case 11:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 12:
                return Uploader.c((Uploader) this.target);
            default:
                return WorkInitializer.a((WorkInitializer) this.target);
        }
    }

    @Override // kotlin.properties.ReadOnlyProperty
    public Object getValue(Object obj, KProperty kProperty) {
        return SavedStateHandleSaverKt.e(this.target, obj, kProperty);
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return PaymentMethodsFragment.e((PaymentMethodsFragment) this.target, view, windowInsetsCompat);
    }

    @Override // androidx.core.os.CancellationSignal.OnCancelListener
    public void onCancel() {
        SpecialEffectsController.Operation.a((SpecialEffectsController.Operation) this.target);
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, i, bundle);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        TasksKt.b((CompletableDeferred) this.target, task);
    }

    @Override // com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return NavigationUI.e((NavController) this.target, menuItem);
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, commandArguments);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // Kind 18 expects a SessionReportingCoordinator and kind 19 a CountDownLatch. Every other
        // kind expects an earlier Task, which the default branch passes along with the completed
        // one. The then(Object) overload below ignores kind.
        switch (this.kind) {
            case 18:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, task);
            case 19:
                return Utils.c((CountDownLatch) this.target, task);
            default:
                return FirebaseRemoteConfig.d((Task) this.target, task);
        }
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        BookingListFragment.refreshBookings((BookingListFragment) this.target);
    }

    @Override // androidx.fragment.app.FragmentResultListener
    public void onFragmentResult(String str, Bundle bundle) {
        FragmentKt.a((Function2) this.target, str, bundle);
    }

    @Override // com.google.android.material.canvas.CanvasCompat.CanvasOperation
    public void run(Canvas canvas) {
        // Kind 15 draws through a MaskableFrameLayout target; every other kind, including 0,
        // treats the target as a NavigationView.
        switch (this.kind) {
            case 15:
                MaskableFrameLayout.b((MaskableFrameLayout) this.target, canvas);
                return;
            default:
                NavigationView.a((NavigationView) this.target, canvas);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object obj) {
        return ConfigFetchHandler.c((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) obj);
    }

    @Override // okhttp3copy.EventListener.Factory
    public EventListener create(okhttp3copy.Call call) {
        return EventListener.a((EventListener) this.target, call);
    }

    @Override // com.ralvirex.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener
    public void onDateSet(DatePickerDialog datePickerDialog, int i, int i2, int i3) {
        SelectFlightPickupFragment.onFlightDateSet((b) this.target, datePickerDialog, i, i2, i3);
    }

    @Override // com.facebook.appevents.internal.FileDownloadTask.Callback
    public void onComplete(File file) {
        ((ModelManager.TaskHandler.Companion) null).a((List) this.target, file);
    }

    @Override // com.facebook.internal.ImageRequest.Callback
    public void onCompleted(ImageResponse imageResponse) {
        ProfilePictureView.a((ProfilePictureView) this.target, imageResponse);
    }

    @Override // com.ralvirex.materialdatetimepicker.GravitySnapHelper.SnapListener
    public void onSnap(int i) {
        DayPickerView.handleSnap((DayPickerView) this.target, i);
    }

    @Override // com.facebook.login.LoginClient.OnCompletedListener
    public void onCompleted(LoginClient.Result result) {
        LoginFragment.c((LoginFragment) this.target, result);
    }

    @Override // com.stripe.android.stripe3ds2.views.ThreeDS2WebViewClient.OnHtmlSubmitListener
    public void onHtmlSubmit(String str) {
        ChallengeZoneWebView.a((ChallengeZoneWebView) this.target, str);
    }
}
