/*
 * An AndroidX ViewModel subclass that adds no state or methods of its own.
 */
package inapp.serializers;

import androidx.lifecycle.ViewModel;

public final class InAppViewModel extends ViewModel
{
}
