/*
 * Keeps the current filter text in a BehaviorSubject that starts as an empty string, so each
 * subscriber immediately receives the latest value, delivered on the main thread.
 */
package mcpe.minecraft.stoke.view_models

import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class ViewModelFiltering : ViewModel() {

    private var filterSubject = BehaviorSubject.createDefault("")

    fun updateFilter(filter: String) {
        filterSubject.onNext(filter)
    }

    fun getFilterSubscription(): Observable<String> {
        return filterSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
    }

}
