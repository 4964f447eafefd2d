/*
 * Replacement for the one member of Anko (not served) that the app calls: a fragment starts
 * activity T with the given pairs as the intent's string extras.
 */
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, String?>) {
    val intent = Intent(requireContext(), T::class.java)
    for ((key, value) in params) intent.putExtra(key, value)
    startActivity(intent)
}
