/*
 * Runs a shell command built around this process's id, reads its whole standard output and throws
 * when that output contains either of two Base64-decoded markers; InpsApplication schedules it
 * every 10 seconds.
 */
package it.inps.mobile.app

import android.util.Base64
import strings.StringDecoder
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.TimerTask

class RootCheckTask : TimerTask() {
    override fun run() {
        val pid = android.os.Process.myPid()

        try {
            val process = Runtime.getRuntime().exec(StringDecoder.decode(-6437896702395804333L) + pid + StringDecoder.decode(-6437896749640444589L))
            val inputStream = process.inputStream
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)

            val buffer = CharArray(4096)
            val output = StringBuffer()
            var n: Int

            try {
                do {
                    // read returns -1 at end of stream, which ends the loop.
                    n = bufferedReader.read(buffer)
                    if (n <= 0) break
                    output.append(buffer, 0, n)
                } while (true)

                process.waitFor()
            } finally {
                bufferedReader.close()
                process.errorStream.close()
                process.destroy()
            }

            // Aborts when the command output contains either encoded marker
            if (output.toString().contains(String(Base64.decode(StringDecoder.decode(-6437896904259267245L), Base64.DEFAULT), Charsets.UTF_8), false) || output.toString().contains(String(Base64.decode(
                    StringDecoder.decode(-6437897290806323885L), Base64.DEFAULT), Charsets.UTF_8), false)) {
                // This exception is not one of the two caught below, so it leaves run() on the
                // timer thread.
                throw Exception(String(Base64.decode(StringDecoder.decode(-6437897548504361645L), Base64.DEFAULT), Charsets.UTF_8))
            }
        } catch (e2: IOException) {
        } catch (e2: InterruptedException) {
        }

    }
}
