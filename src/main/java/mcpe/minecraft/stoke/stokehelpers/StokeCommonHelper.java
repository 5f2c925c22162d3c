/*
 * Static helpers that share no state: null-tolerant disposal of RxJava subscriptions, bitmap
 * recycling, aspect-ratio comparison, soft keyboard show and hide, reading a raw text resource,
 * and reading the app label. Each method stands alone, so no call order is needed between them.
 */
package mcpe.minecraft.stoke.stokehelpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StokeCommonHelper {

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used;
        // otherwise the string resource is resolved for the current locale.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static void stoke_unsubscribeObserver(DisposableObserver disposableObserver) {
        // Null and already-disposed observers are skipped, so calling this more than once is
        // harmless.
        if ((disposableObserver != null) && (!disposableObserver.isDisposed())) {
            disposableObserver.dispose();
        }
    }

    public static boolean isDisposed(Disposable d) {
        // Null counts as disposed, so a caller can use one check to decide whether a subscription
        // is still live.
        return ((d == null) || (d.isDisposed()));
    }

    public static void stoke_unsubscribeDisposable(Disposable disposable) {
        if ((disposable != null) && (!disposable.isDisposed())) {
            disposable.dispose();
        }
    }

    public static void stoke_unsubscribeBag(CompositeDisposable compositeDisposable) {
        // Disposing a CompositeDisposable also disposes everything it holds, and anything added to
        // it afterwards is disposed at once, so the bag cannot be reused after this.
        if ((compositeDisposable != null) && (!compositeDisposable.isDisposed())) {
            compositeDisposable.dispose();
        }
    }

    public static boolean stoke_isBitmapNotRecycled(Bitmap source) {
        // True only for a bitmap that exists and has not been recycled yet.
        return (source != null && !source.isRecycled());
    }

    public static void recycleBitmap(Bitmap source) {
        // The check avoids calling recycle on null or on a bitmap that was already recycled.
        if (stoke_isBitmapNotRecycled(source)) {
            source.recycle();
        }
    }

    public enum CompareResult {
        /**
         * соотношения сторон источника и назначения равны
         */
        EQUAL,
        /**
         * соотношение ширины к высоте у источника больше, чем у назначения
         */
        WIDTH_GREATER,
        /**
         * соотношение ширины к высоте у источника меньше, чем у назначения
         */
        HEIGHT_GREATER
    }

    /**
     * Сравнивает соотношение сторон двух прямоугольников<br/>
     * результаты возможные: {@link CompareResult#EQUAL} {@link CompareResult#WIDTH_GREATER} {@link CompareResult#HEIGHT_GREATER}
     *
     * @param src      - параметры прямоугольника источника: высота и ширина
     * @param dest     - параметры прямоугольника назначения: высота и ширина
     * @return - результат сравнения - {@link CompareResult}
     */
    public static CompareResult compareRects(Point src, Point dest) {
        // Both ratios are width divided by height as floats. Example: a 1920x1080 source gives
        // about 1.78 and a 1080x1920 destination gives 0.5625, so the result is WIDTH_GREATER. A
        // zero height gives Infinity, or NaN for 0/0; NaN fails both comparisons and ends as
        // HEIGHT_GREATER.
        float sourceWidthHeightRatio = ((float) src.x) / ((float) src.y);
        float destWidthHeightRatio = ((float) dest.x) / ((float) dest.y);
        // Exact float equality, so nearly equal ratios such as 4:3 against 1.33 count as
        // different.
        if (sourceWidthHeightRatio == destWidthHeightRatio) {
            return CompareResult.EQUAL;
        } else if (sourceWidthHeightRatio > destWidthHeightRatio) {
            return CompareResult.WIDTH_GREATER;
        } else {
            return CompareResult.HEIGHT_GREATER;
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
            Activity.INPUT_METHOD_SERVICE);
        View view  = activity.getCurrentFocus();

        // When nothing has focus, a new View is created so that getWindowToken below has an object
        // to call on.
        if (view == null) {
            view = new View(activity);
        }

        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    public static void showKeyboard(Activity activity, EditText editText) {
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request, which the system may decline to honour.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        // Uses the window token of the given view, so it needs only a Context and works where no
        // Activity is at hand.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    public static String readTextFileFromRawResource(Context context, int resourceId) {
        final InputStream inputStream = context.getResources().openRawResource(resourceId);
        InputStreamReader isr = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(isr);
        String line;
        StringBuilder body = new StringBuilder();
        // Try-with-resources closes the reader and the raw stream under it. Each line gets '\n'
        // appended, so the result always ends with a newline when the file has any lines, and CRLF
        // endings become '\n'. Any read error returns null instead of partial text.
        try (reader) {
            while ((line = reader.readLine()) != null) {
                body.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }

        return body.toString();
    }
    /**
     * Рассчитать сторону назначения по стороне источника и коэффициенту соотношения
     *
     * @param sourceSide     - сторона источника ширина или высота
     * @param destWhRatio - коэффициент, на который умножается sourceSide
     * @return - сторона назначения
     */
    public static float calculateSideWithRatio(float sourceSide, int destWhRatio) {
        // Multiplies by a whole-number ratio; for example a side of 120.5 with ratio 2 gives
        // 241.0.
        return sourceSide * destWhRatio;
    }

}
