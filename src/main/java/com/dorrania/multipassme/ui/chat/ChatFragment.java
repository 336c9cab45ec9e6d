/*
 * Runs the chat screen: it inflates fragment_chat, binds it through ChatBindingFactory, and shows
 * the items of the activity-scoped ChatViewModel in a bottom-stacked list. User actions reach the
 * view model through click and refresh listeners, through item taps that start a save, and through
 * onActivityResult, which launches picked files and camera captures in the view model's coroutine
 * scope. Results come back through stateLive to StateObserver, which updates the list, spinner,
 * empty text, toasts and file viewer, then copies the sending flag into the fragment. The draft
 * text and the pending save job live in the view model, so they outlive a recreated view, and the
 * job is cancelled only when the fragment is being removed.
 */
package com.dorrania.multipassme.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorrania.multipassme.App;
import com.dorrania.multipassme.R;
import com.dorrania.multipassme.helpers.FragmentViewBindingDelegate;

import java.io.File;
import java.util.concurrent.CancellationException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

import unnamed.AdapterScrollObserver;
import unnamed.AppSettings;
import unnamed.CaptureSendCoroutine;
import unnamed.ChatAdapter;
import unnamed.ChatItem;
import unnamed.ChatUiState;
import unnamed.ChatViewModel;
import unnamed.ClickHandler;
import unnamed.DispatchingClickListener;
import unnamed.Event;
import unnamed.FragmentChatBinding;
import timber.log.Timber;
import unnamed.ObserverAdapter;
import unnamed.RefreshListener;
import unnamed.ResultHandler;
import unnamed.SaveItemCoroutine;
import unnamed.SendExistingCoroutine;
import unnamed.SendJob;
import unnamed.ShareItem;
import unnamed.TakePictureContract;
import unnamed.Toaster;
import unnamed.ViewClickHandler;

public final class ChatFragment extends Fragment {

    /**
     * Resolved on the first getToaster() call, which the constructor already makes, by
     * ServiceInitializer reading App.appComponent. So the component must exist before the fragment
     * is constructed, or the accessor fails.
     */
    public final Lazy toasterDelegate = LazyKt.lazy(
            new ServiceInitializer(ServiceAccessor.INSTANCE));

    public final FragmentViewBindingDelegate bindingDelegate =
            new FragmentViewBindingDelegate(this, ChatBindingFactory.INSTANCE);

    // The activity's store, shared with the drawer's count, and the component's factory, which makes ChatViewModel
    public final ViewModelLazy<ChatViewModel> viewModelDelegate =
            new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(ChatViewModel.class), () -> requireActivity().getViewModelStore(),
                    () -> App.appComponent.viewModelFactory());

    public final ActivityResultLauncher<Void> cameraPermissionLauncher;

    /**
     * Created in onViewCreated before stateLive is observed, so StateObserver never runs while it
     * is unset.
     */
    public ChatAdapter adapter;

    /**
     * Copy of the last observed state.sending; refreshSendState reads it, so it must be set before
     * that call.
     */
    public boolean sending;

    public ChatFragment() {
        // Passing the layout id lets Fragment inflate fragment_chat itself, so onCreateView needs
        // no override.
        super(R.layout.fragment_chat);

        cameraPermissionLauncher =
            registerForActivityResult(new TakePictureContract(), new ObserverAdapter(new ResultHandler(17, this), 1, getToaster()));
    }

    /**
     * Metadata for the binding property; getBinding passes element 0 to the delegate built with
     * ChatBindingFactory.
     */
    public static final KProperty<Object>[] bindingProperties = new KProperty[]{new PropertyReference1Impl(ChatFragment.class, "binding", "getBinding()Lcom/dorrania/multipassme/databinding/FragmentChatBinding;", 0)};

    public final FragmentChatBinding getBinding() {
        return (FragmentChatBinding) bindingDelegate.getValue(this, bindingProperties[0]);
    }

    public final ChatViewModel getViewModel() {
        return viewModelDelegate.getValue();
    }

    public final Toaster getToaster() {
        return (Toaster) toasterDelegate.getValue();
    }

    /**
     * Input, send and progress views must stay in step. Attach and capture show only for blank
     * input while idle, send only for non-blank input while idle, and the progress bar only while
     * sending.
     */
    public final void refreshSendState() {
        // Text that is null or only whitespace counts as empty, so three typed spaces still show
        // attach and capture while idle.
        boolean empty = true;
        FragmentChatBinding binding = getBinding();
        CharSequence text = binding.etChatInput.getText();
        if (!(text == null || StringsKt.isBlank(text))) {
            empty = false;
        }
        // Non-short-circuit & gives the same result as && here. For text "hi" and sending false,
        // only send shows; while sending, all three buttons hide whatever the text.
        binding.ibtnChatAttach.setVisibility((empty & !sending) ? View.VISIBLE : View.GONE);
        binding.ibtnChatCapture.setVisibility((empty & !sending) ? View.VISIBLE : View.GONE);
        binding.ibtnChatSend.setVisibility((!empty & !sending) ? View.VISIBLE : View.GONE);
        binding.pbChatSending.setVisibility(sending ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is handled as a finished capture into pendingCaptureFile, code 2 as a picked file
        // given by data's Uri, and any other code goes to the superclass.
        if (requestCode != 1) {
            if (requestCode != 2) {
                super.onActivityResult(requestCode, resultCode, data);
            } else if (resultCode == Activity.RESULT_OK) {
                Unit handled;
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        ChatViewModel viewModel = getViewModel();
                        Timber.d("sendExistingFile, uri: %s", uri);
                        // The coroutine runs in the view model's scope, so it keeps going if this
                        // view is destroyed.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendExistingCoroutine(viewModel, uri, null));
                        handled = Unit.INSTANCE;
                    } else {
                        handled = null;
                    }
                } else {
                    handled = null;
                }
                // handled stays null when data or its Uri is missing, the one case that shows the
                // open error.
                if (handled == null) {
                    getToaster().show(R.string.chat_file_open_error, Toast.LENGTH_LONG);
                }
            }
        } else {
            File origFile = getViewModel().pendingCaptureFile;
            // With no pending capture file the result is ignored, whatever its code.
            if (origFile != null) {
                // The Uri is rebuilt from the same authority and file so that revokeUriPermission
                // matches the grant given to the camera app.
                Uri uri = FileProvider.getUriForFile(requireContext(), "com.dorrania.multipassme.fileprovider", origFile);
                Context ctx = getContext();
                // The write grant handed to the camera app is revoked before the result
                // code is checked, so a cancelled capture loses it too.
                if (ctx != null) {
                    ctx.revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // On any other result nothing is sent and the file is left as it is here.
                if (resultCode == Activity.RESULT_OK) {
                    ChatViewModel viewModel = getViewModel();
                    Timber.d("sendCapturedImage, origFile: %s", origFile);
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CaptureSendCoroutine(viewModel, origFile, null));
                }
            }
        }
    }

    @Override
    public final void onDestroyView() {
        // The draft is read before super.onDestroyView while the binding still refers to this
        // view; onViewCreated puts it back.
        getViewModel().draftText = getBinding().etChatInput.getText();
        // isRemoving is false when the activity is only recreated, as on a configuration change,
        // so a running save survives that.
        if (isRemoving()) {
            SendJob pending = getViewModel().pendingSend;
            if (pending != null) {
                Job job = pending.job;
                if (job != null) {
                    CancellationException cause = new CancellationException("user left screen");
                    cause.initCause(null);
                    job.cancel(cause);
                }
            }
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The spinner itself is driven by state.refreshing in StateObserver, not by this listener.
        getBinding().srlChatSwipe.setOnRefreshListener(new RefreshListener(7, this));

        RecyclerView listView = getBinding().rvChatList;
        // Returning false stops the list from scrolling itself to a child that asks to be shown,
        // as a focused child does, so focus moves do not make the chat jump.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        };
        // Stacking from the end keeps a short list against the bottom, next to the input row.
        layoutManager.setStackFromEnd(true);
        listView.setLayoutManager(layoutManager);
        this.adapter = new ChatAdapter(new ItemClickAction());
        getBinding().rvChatList.setAdapter(this.adapter);
        this.adapter.registerAdapterDataObserver(new AdapterScrollObserver(getBinding().rvChatList));
        RecyclerView.ItemAnimator itemAnim = getBinding().rvChatList.getItemAnimator();
        SimpleItemAnimator defaultAnim = null;
        // Only a SimpleItemAnimator, such as the default one, has this switch; turning off change
        // animations stops an item updated in place from cross-fading.
        if (itemAnim instanceof SimpleItemAnimator) {
            defaultAnim = (SimpleItemAnimator) itemAnim;
        }
        if (defaultAnim != null) {
            defaultAnim.setSupportsChangeAnimations(false);
        }

        // Sets the buttons for the current text before the watcher exists; the setText below then
        // fires the watcher and refreshes them again.
        refreshSendState();
        getBinding().etChatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshSendState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Restored after the watcher is added so the draft's text drives the button state.
        getBinding().etChatInput.setText(getViewModel().draftText);
        getBinding().ibtnChatSend.setOnClickListener(new ClickHandler(0, this));
        getBinding().ibtnChatAttach.setOnClickListener(new DispatchingClickListener(0, this));
        getBinding().ibtnChatCapture.setOnClickListener(new ViewClickHandler(0, this));

        LiveData<ChatUiState> stateLive = getViewModel().stateLive;
        // LiveData updates are tied to the view's lifecycle owner, not to the fragment itself.
        LifecycleOwner owner = getViewLifecycleOwner();
        StateObserver stateObserver = new StateObserver();
        // Binding observation to the view owner removes the observer when the view is destroyed,
        // so a recreated view does not get a second one.
        stateLive.observe(owner, stateObserver::invoke);
        // Opening the screen sends what is still pending.
        getViewModel().sendPending();
    }

    /**
     * Handles a tap on a chat item. Only items of type 3 to 6 inclusive (files) start a save; taps on
     * all others do nothing.
     */
    private final class ItemClickAction extends Lambda implements Function1 {
        ItemClickAction() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            ChatItem item = (ChatItem) obj;
            ChatViewModel viewModel = getViewModel();
            int type = item.type;
            if (3 <= type) {
                if (type < 7) {
                    Timber.d("saveAndView, item: %s", item);
                    // Any earlier save is cancelled first, so pendingSend tracks one save at a
                    // time.
                    SendJob pending = viewModel.pendingSend;
                    if (pending != null) {
                        Job job = pending.job;
                        if (job != null) {
                            CancellationException cause = new CancellationException("another item requested");
                            cause.initCause(null);
                            job.cancel(cause);
                        }
                    }
                    // pendingSend is replaced before launch, and the Job is attached afterwards
                    // because it exists only once launch returns.
                    SendJob sendJob = new SendJob(item.id);
                    viewModel.pendingSend = sendJob;
                    MutableStateFlow<ChatUiState> mutableState = viewModel.state;
                    ChatUiState chatUiState = mutableState.getValue();
                    // Only items change, via markSaving; every other field is copied unchanged.
                    mutableState.setValue(chatUiState.copy(viewModel.markSaving(chatUiState.items), chatUiState.newCount, chatUiState.refreshing, chatUiState.sending, chatUiState.errorResId, chatUiState.viewFile));

                    Job runJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveItemCoroutine(sendJob, viewModel, item, null));
                    sendJob.job = runJob;
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Called for each state the view model publishes while the view is at least started; a null
     * value changes nothing.
     */
    private final class StateObserver extends Lambda implements Function1 {
        StateObserver() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            ChatUiState state = (ChatUiState) obj;
            if (state != null) {
                getBinding().srlChatSwipe.setRefreshing(state.refreshing);
                getBinding().tvChatEmpty.setVisibility(state.items.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.submitList(state.items);
                // Resetting newCount to 0 publishes another state; that one arrives with newCount
                // 0 and skips this block, so the update does not loop.
                if (state.newCount > 0) {
                    ChatViewModel viewModel = getViewModel();
                    ChatItem last = CollectionsKt.lastOrNull(state.items);
                    String lastId = last != null ? last.id : null;
                    // Stores the id of the newest item in the preferences
                    AppSettings settings = viewModel.settings;
                    settings.setLastSeenChatItemId(lastId);
                    MutableStateFlow<ChatUiState> mutableState = viewModel.state;
                    ChatUiState current = mutableState.getValue();
                    mutableState.setValue(current.copy(current.items, 0, current.refreshing, current.sending, current.errorResId, current.viewFile));
                }
                Event<Integer> errRes = state.errorResId;
                if (errRes != null) {
                    Integer resId = errRes.getContentIfNotHandled();
                    if (resId != null) {
                        getToaster().show(resId.intValue(), Toast.LENGTH_LONG);
                    }
                }
                Event<ShareItem> viewItem = state.viewFile;
                if (viewItem != null) {
                    ShareItem share = viewItem.getContentIfNotHandled();
                    if (share != null) {
                        Timber.d("viewFile, uri: %s, mimeType: %s", share.uri, share.mimeType);
                        // The flag grants the viewer read access to the Uri.
                        Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(share.uri, share.mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // startActivity throws ActivityNotFoundException when no app can view the
                        // type; the catch logs it and shows the view error instead of crashing.
                        try {
                            startActivity(intent);
                        } catch (Exception failure) {
                            Timber.e("viewFile failed: " + failure);
                            getToaster().show(R.string.chat_file_view_error, Toast.LENGTH_LONG);
                        }
                    }
                }
                // sending is set last so refreshSendState sees this state's value; for example,
                // state.sending true hides all three buttons and shows the progress bar.
                sending = state.sending;
                refreshSendState();
            }
            return Unit.INSTANCE;
        }
    }
}
