package mcpe.minecraft.stoke.view_models;

import io.reactivex.Observable;

/**
 * The search page's view model as the page holds it: the stream of states and the user's actions.
 */
public interface ViewModelSearch {
    Observable<ViewModelSearchImpl.SearchModelState> getStateSubscription();

    void userAction(ViewModelSearchImpl.SearchAction.UserActions action);
}
