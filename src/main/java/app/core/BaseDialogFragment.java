package app.core;

import androidx.fragment.app.DialogFragment;

/**
 * A DialogFragment of the app whose type argument names its application class.
 */
public class BaseDialogFragment<T extends AppContextHolder> extends DialogFragment {
}
