/*
 * Reads basic file attributes and performs atomic moves through java.nio. Metadata is read without
 * following symbolic links, so a link reports its own attributes along with its target. A path
 * that cannot be read yields null instead of an exception. Moves replace any existing target and
 * turn NIO failures into java.io exceptions.
 */
package filesystem

import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.FileSystemException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime

class NioSystemFileSystem : y_2() {

    override fun i(path: c0): q_2? {
        val nioPath = path.e()

        // NOFOLLOW_LINKS makes a symlink describe itself, so for a link isRegularFile and
        // isDirectory are false even when its target is a file.
        val attrs = try {
            Files.readAttributes(
                nioPath,
                BasicFileAttributes::class.java,
                LinkOption.NOFOLLOW_LINKS,
            )
        } catch (e: FileSystemException) {
            return null // missing or unreadable path
        }

        val symlinkTarget = if (attrs.isSymbolicLink()) {
            Files.readSymbolicLink(nioPath)
        } else {
            null
        }
        val isRegularFile = attrs.isRegularFile()
        val isDirectory = attrs.isDirectory()
        val symlinkTargetString = symlinkTarget?.let { ka.f_2.f(it.toString()) }
        val size = attrs.size()
        // Each time goes through m, so a zero timestamp becomes null: 0 ms is reported as absent,
        // while 1500 ms stays 1500.
        val createdAtMillis = attrs.creationTime()?.let { m(it) }
        val lastModifiedAtMillis = attrs.lastModifiedTime()?.let { m(it) }
        val lastAccessedAtMillis = attrs.lastAccessTime()?.let { m(it) }

        return q_2(
            isRegularFile,
            isDirectory,
            symlinkTargetString,
            size,
            createdAtMillis,
            lastModifiedAtMillis,
            lastAccessedAtMillis,
        )
    }

    override fun b(source: c0, target: c0) {
        try {
            Files.move(
                source.e(),
                target.e(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING,
            )
        } catch (e: NoSuchFileException) {
            throw FileNotFoundException(e.message)
        } catch (e: UnsupportedOperationException) {
            // ATOMIC_MOVE throws this where the file store cannot move atomically, and no
            // non-atomic move is tried instead.
            throw IOException("atomic move not supported")
        }
    }

    override fun toString(): String = "NioSystemFileSystem"

    companion object {
        // A zero time means the value is unavailable
        @JvmStatic
        fun m(time: FileTime): Long? = time.toMillis().takeUnless { it == 0L }
    }
}
