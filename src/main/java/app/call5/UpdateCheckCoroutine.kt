package app.call5

import app.fling.x2_2
import u3.k0_2
import u3.m_2

// Consumes every pointer change from the first down until no pointer is pressed.
suspend fun UpdateCheckCoroutine(scope: k0_2) {
    x2_2.c(
        scope,
        2,
    ).a()
    var handles = scope.b(m_2.Main).a
    while (true) {
        for (handle in handles) {
            handle.a()
        }
        // An empty batch counts as all inactive, so the loop returns at once.
        var allInactive = true
        for (handle in handles) {
            if (handle.d) {
                allInactive = false
            }
        }
        if (allInactive) return
        handles = scope.b(m_2.Main).a
    }
}
