/*
 * Activity helpers: checking whether an intent has a handler, finding a navigation container
 * fragment by tag, comparing a locale string resource, and opening a URI or another app with an
 * external activity. openInMinecraft reports a missing handler as false instead of throwing.
 * canOpenMinecraft only checks that the package manager offers a launch intent for the package id
 * held in a string resource.
 */
package mcpe.minecraft.stoke.stokeutils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import mcpe.minecraft.stoke.R
import mcpe.minecraft.stoke.stokeactivities.StokeNavigationActivity.ContainerFragment

object GeneralUtil {
    /**
     * Built once from every ContainerFragment value, keyed by its tag; if two values shared a tag,
     * the later one would win.
     */
    private val containerFragmentsMap = ContainerFragment.values().associateBy(
        keySelector = { it.tag },
        valueTransform = { it }
    )

    fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        val packageManager = context.packageManager
        val list =
            packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.isNotEmpty()
    }

    fun getContainerFragmentByTag(tag: String): ContainerFragment {
        // Any unknown tag falls back to MAPS_PAGER, so a fragment is always returned.
        return containerFragmentsMap.getOrElse(
            key = tag,
            defaultValue = { ContainerFragment.MAPS_PAGER }
        )
    }

    fun isEnLocale(activity: Activity): Boolean {
        return activity.getString(R.string.locale) == "En"
    }

    fun isRuLocale(activity: Activity): Boolean {
        return activity.getString(R.string.locale) == "Ру"
    }

    fun openInMinecraft(
        activity: Activity,
        uri: Uri,
        mimeType: String
    ): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, mimeType)
            // The read-grant flag lets the receiving app open a content URI such as one made by
            // FilesUtil.uriFromFile.
            flags = flags or
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        }

        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    private fun openMinecraftIntent(activity: Activity) : Intent? {
        val packageName = activity.getString(
            R.string.stoke_minecraft_id
        )

        return activity.packageManager.getLaunchIntentForPackage(packageName)?.apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun canOpenMinecraft(activity: Activity) : Boolean {
        return openMinecraftIntent(activity) != null
    }
}
