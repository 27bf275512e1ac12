package injection.android.support

import dagger.android.support.DaggerFragment

/**
 * Base of the app's fragments: dagger-android injects each one when it is attached.
 */
abstract class BaseFragment : DaggerFragment()
