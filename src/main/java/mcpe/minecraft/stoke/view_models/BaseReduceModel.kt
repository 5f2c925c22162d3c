/*
 * Defines a reducer-style store: onAction pushes each action into actionsSubject, a buffered
 * subscription passes it to onNewAction, and onNewAction runs reduce against currentState and
 * stores the result. The new state is published on stateSubject when it differs, and then
 * logChange and applyMiddleware run. Implementers supply the subjects, the state and these hooks.
 */
package mcpe.minecraft.stoke.view_models

import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import mcpe.minecraft.stoke.stokehelpers.StokeCommonHelper

interface BaseReduceModel<STATE_CLASS, ACTION_CLASS> {

    fun reduce(oldState: STATE_CLASS, action: ACTION_CLASS): STATE_CLASS

    val actionsSubject: BehaviorSubject<ACTION_CLASS>

    val stateSubject: BehaviorSubject<STATE_CLASS>

    var actionsSubjectDisposable: Disposable?

    var currentState: STATE_CLASS

    fun logChange(oldState: STATE_CLASS, newState: STATE_CLASS, action: ACTION_CLASS)

    fun applyMiddleware(oldState: STATE_CLASS, newState: STATE_CLASS, action: ACTION_CLASS)


    fun clearActionsDisposable() {
        StokeCommonHelper.stoke_unsubscribeDisposable(actionsSubjectDisposable)
    }


    fun initActionsSubscription() {
        // BUFFER queues actions instead of dropping them when reduction falls behind; errors are
        // only printed.
        actionsSubjectDisposable = actionsSubject
                .toFlowable(BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.computation())
                .onTerminateDetach()
                .subscribe(
                        { newAction -> this.onNewAction(newAction) },
                        { error -> error.printStackTrace() }
                )
    }


    /**
     * Actions come from the main thread and from background work; one at a time goes through the
     * subject, which reduces it on the calling thread, so no state update overwrites another.
     */
    fun onAction(action: ACTION_CLASS) = synchronized(this) {
        // Recreates the subscription when the helper reports it disposed, so the action below
        // still reaches onNewAction.
        if (StokeCommonHelper.isDisposed(actionsSubjectDisposable)) {
            initActionsSubscription()
        }
        actionsSubject.onNext(action)
    }

    private fun onNewAction(action: ACTION_CLASS) {
        val oldState = this.currentState
        val newState = this.reduce(oldState, action)
        this.currentState = newState
        // Uses equals, so returning an equal state emits nothing, while logging and middleware
        // still run for every action.
        if (oldState != newState) {
            stateSubject.onNext(newState)
        }
        logChange(oldState, newState, action)
        applyMiddleware(oldState, newState, action)
    }

}
