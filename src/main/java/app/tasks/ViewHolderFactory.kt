/*
 * Builds a new ChatLayout around each View passed to invoke.
 */
package app.tasks

import android.view.View

object ViewHolderFactory : Function1<View, ChatLayout>
{
    override fun invoke(p0: View): ChatLayout
    {
        return ChatLayout(p0)
    }
}
