/*
 * Fetches a document link from a server, downloads the linked file into app storage and passes it
 * to a PdfFile or TiffFile, reporting failures in dialogs. TorvetroFetchTask posts the request and
 * parses the reply into a UrlPdfHandler. On success its onPostExecute stores the link in pdfUrl
 * and starts PdfDownloadTask, which streams the body to a file and then opens it. Both tasks show
 * a progress dialog under one shared tag before running and remove it when they finish. The
 * request parameters come from the fragment arguments read in onCreate and must be present before
 * a fetch runs.
 */
package app.torvetro

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.ResponseXmlHandler
import app.base.SecureCacheFragment
import app.certificate.DialogClickListener
import app.clicks2.ClickDispatcher
import app.files.viewer.PdfFile
import app.files.viewer.TiffFile
import app.network.DateUtils
import app.network.HttpRequests
import app.network.ProgressDialogFragment
import app.network.ResponseException
import app.velledex.xml.UrlPdfHandler
import app.britefen.DispatchingClickListener
import app.britefen.ErrorDialogClickListener2
import app.britefen.ErrorDialogClickListener4
import app.britefen.MultiDialogClickListener
import app.velrevik.ActionDialogListener
import app.ui.binding.ListItemBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import it.inps.mobile.app.model.GenericFile
import it.inps.mobile.app.model.Segnalazione
import it.inps.mobile.app.tablet.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.HashMap
import org.apache.http.client.methods.HttpGet
import org.apache.http.impl.client.DefaultHttpClient
import org.xml.sax.SAXException

/**
 * Shows the latest torvetro: fetches its link, downloads the file and opens it. The host activity
 * must implement OnHomeListener.
 */
class TorvetroHomeFragment 
()
  : SecureCacheFragment() {
  
  val logTag: String = TorvetroHomeFragment::class.java.getSimpleName()
  internal var homeListener: OnHomeListener? = null
  // Request parameters read from the arguments in onCreate. The fetch task unwraps all four with
  // !!, so a missing one raises a NullPointerException that ends in the generic error dialog.
  internal var endpoint: String? = null
  internal var src_portal: String? = null
  internal var appVersion: String? = null
  internal var cookie: String? = null
  // Holds the started PdfDownloadTask and is also handed to the progress dialog factory.
  internal var downloadTask: AsyncTask<Unit, Unit, Unit>? = null
  // Non-null only between onCreateView and onDestroyView.
  private var binding: ListItemBinding? = null
  // Written by the fetch task on the main thread just before the download task starts, then read
  // by that task's background thread.
  private var pdfUrl = ""
  

  override fun onAttach(activity: Context) {
    super.onAttach(activity)
    // Re-throws with a message naming the host, so a host activity without OnHomeListener fails at
    // attach time rather than later.
    homeListener = try {
      activity as OnHomeListener
    } catch (e: ClassCastException) {
      throw ClassCastException("$activity must implement OnHomeListener")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Log.d(logTag, "onCreate")
    // Keeps this instance, its fields and its running tasks across configuration changes instead
    // of recreating the fragment.
    retainInstance = true
    val arguments = arguments
    arguments?.let {
      endpoint = it.getString("KEY_ENDPOINT")
      cookie = it.getString("KEY_Cookie")
      src_portal = it.getString("KEY_SRC_PORTAL")
      appVersion = it.getString("KEY_VERSIONE_APP")
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.cedolinopensionegdp_home, container, false)
    // id of the first child view that could not be found
    var missingId = R.id.tv_storico
    // Each step advances missingId before its lookup. If tv_storico and tvTitolo are found but
    // tv_ultimo is not, the exception names tv_ultimo.
    val storicoView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_storico)
    if (storicoView != null) {
      missingId = R.id.tvTitolo
      val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitolo)
      if (titleView != null) {
        missingId = R.id.tv_ultimo
        val lastView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_ultimo)
        if (lastView != null) {
          // The root view is cast to LinearLayout, so a layout with any other root type throws
          // ClassCastException here.
          val newBinding = ListItemBinding(view as LinearLayout, storicoView, titleView, lastView, 0)
          binding = newBinding
          return newBinding.rootLayout
        }
      }
    }
    // Reached only when a lookup returned null; the message gives the resource name of the first
    // missing view.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the view references so the retained fragment does not hold a destroyed view tree.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Assumes onCreateView has just set the binding.
    val binding = binding!!
    binding.descriptionText.setOnClickListener(ClickDispatcher(27, this))
    (binding.firstView as TextView).setOnClickListener(DispatchingClickListener(18, this))
  }

  // Runs one fetch and records the outcome in flags. onPostExecute checks them in the order
  // hasError, sessionExpired, hasXmlError, then success, so the first flag that is set decides the
  // dialog.
  internal inner class TorvetroFetchTask : AsyncTask<Unit, Unit, Unit>() {
    private var response: String? = null
    private var hasError: Boolean = false
    private var hasXmlError: Boolean = false
    private var sessionExpired: Boolean = false
    /**
     * Filled only when the reply failed XML parsing but could still be read as a server report.
     */
    private var report: Segnalazione = Segnalazione()
    /**
     * Receives the parsed link; onPreExecute replaces it before doInBackground reads it.
     */
    private var parsed = UrlPdfHandler()


    override fun doInBackground(vararg args: Unit) {
      Log.d(logTag, "doInBackground")
      try {
        // Cancellation is checked before the request and again before parsing, so a cancel during
        // the request skips the parse.
        if (!isCancelled) {
          response = HttpRequests.postForm(endpoint!!, HashMap(), cookie!!, appVersion!!, src_portal!!)
          if (!isCancelled) {
            HttpRequests.parseXml(response!!, parsed)
          }
          // Runs only after the reply parsed, and only while the fragment is attached to an
          // activity.
          activity?.let { HttpRequests.fetchEndpoint(it, "piwik_exinpdap_torvetro_ultimo") }
        }
      } catch (e: IOException)
      {
        response = ""
        hasError = true
        Log.e(logTag, "IOException", e)
      } catch (e: SAXException)
      {
        hasXmlError = true
        try {
          // A reply that is not the expected XML is parsed again with ResponseXmlHandler so its
          // description can be shown. If that also fails, hasError is set as well, and the generic
          // error then wins in onPostExecute.
          val parser = ResponseXmlHandler()
          HttpRequests.parseXml(response!!, parser)
          report = parser.report
        } catch (e1: Exception) {
          hasError = true
          Log.e(logTag, "Exception1", e1)
        }

        Log.e(logTag, "SAXException", e)
      } catch (e: ResponseException) {
        // Leads to a dialog whose button finishes the activity through DialogButtonListener action
        // 0.
        sessionExpired = true
        Log.e(logTag, "SessioneUtenteTerminataException")
      } catch (e: Exception) {
        response = ""
        hasError = true
        Log.e(logTag, "Exception", e)
      }

    }

    override fun onCancelled() {
      super.onCancelled()
      Log.d(logTag, "onCancelled")
    }

    override fun onPostExecute(v: Unit) {
      super.onPostExecute(v)
      Log.d(logTag, "onPostExecute")
      // Nothing is shown if the fragment has been detached by the time the task ends.
      val osif = activity
      osif?.let {
        val fragmentManager = it.getSupportFragmentManager()
        val transaction = fragmentManager.beginTransaction()
        // Found by the tag used in onPreExecute and removed before any result dialog appears.
        val progressDialog = fragmentManager.findFragmentByTag(
            PROGRESS_DIALOG_FRAGMENT_TAG)
        if (progressDialog != null) {
          transaction.remove(progressDialog).commit()
        }

        if (hasError) {
          val msg_1 = it.getString(R.string.attenzione)
          val msg_2 = it.getString(R.string.MessageDialogError)
          MaterialAlertDialogBuilder(
          it, 0).setTitle(msg_1)
          .setMessage(msg_2)
          .setCancelable(false)
          .setPositiveButton("Ok", MultiDialogClickListener(20, it, 
          this@TorvetroHomeFragment))
          .show()
        } else if (sessionExpired) {
          AlertDialog.Builder(
          requireActivity(), 
          R.style.Theme_AppCompat_Light_Dialog_Alert_INPS)
          .setTitle(R.string.attenzione)
          .setMessage(R.string.sessione_utente_terminata)
          .setPositiveButton(android.R.string.ok, DialogButtonListener(
              this@TorvetroHomeFragment, 0))
          .show()
        } else if (hasXmlError) {
          // The dialog falls back to the generic error text when the server report has no
          // description.
          val msg_2 = report.descrizione
          val msg_1 = it.getString(R.string.attenzione)
          MaterialAlertDialogBuilder(
          it, 0).setTitle(msg_1)
          .setMessage(msg_2 ?: it.getString(R.string.MessageDialogError))
          .setCancelable(false)
          .setPositiveButton("Ok", ActionDialogListener(it, 7, 
          this@TorvetroHomeFragment))
          .show()
        } else {
          // A null or empty link counts as failure and shows the generic error dialog.
          val url = parsed.url
          if (url != null && url != "") 
          {
            pdfUrl = parsed.url
            // Without a PDF viewer, a dialog appears instead of the download. Its negative button
            // opens a store listing through DialogButtonListener action 1.
            if (SecureCacheFragment.isPdfViewerAvailable(requireContext())) {
              // execute returns the task itself, so downloadTask keeps a reference to the running
              // download.
              downloadTask = PdfDownloadTask().execute() 
            } else {
              val builder = AlertDialog.Builder(context!!)
              builder.setTitle(getString(R.string.attenzione))
              builder.setMessage(getString(R.string.message_pdf))
              builder.setPositiveButton(android.R.string.ok, 
              DialogClickListener(this@TorvetroHomeFragment, 25))
              builder.setNegativeButton("Scarica Adobe Reader", 
              DialogButtonListener(this@TorvetroHomeFragment, 1))
              builder.setNeutralButton(getString(R.string.annulla), 
              ErrorDialogClickListener4(11))
              builder.show()
            }
          } else {
            val msg_1 = getString(R.string.attenzione)
            val msg_2 = getString(R.string.msg_errore_generico)
            val builder = MaterialAlertDialogBuilder(
            it, 0)
            .setTitle(msg_1)
            .setMessage(msg_2)
            .setCancelable(false)
            .setPositiveButton("Ok", 
            GenericErrorClickListener(it, this@TorvetroHomeFragment))
            // Non-cancelable is set both on the builder and on the created dialog.
            val dialog = builder.create()
            dialog.setCancelable(false)
            dialog.show()
          }
        }

      }

    }

    override fun onPreExecute() {
      super.onPreExecute()
      Log.d(logTag, "onPreExecute")
      val osif = activity
      osif?.let {
        // Shown under the shared tag so onPostExecute can find and remove it.
        ProgressDialogFragment.Factory.newInstance(
          it, downloadTask, getString(R.string.caricamento), false).show(
            it.getSupportFragmentManager(), 
            PROGRESS_DIALOG_FRAGMENT_TAG)
      }

      parsed = UrlPdfHandler()
    }
  }

  // Saves pdfUrl to the app's files directory and opens it. An empty filePath after the run means
  // nothing was saved.
  inner class PdfDownloadTask : AsyncTask<Unit, Unit, Unit>() {
    /**
     * Set by any exception in doInBackground and checked before filePath in onPostExecute.
     */
    private var hasError: Boolean = false
    /**
     * Set only after the output stream opened, so it stays empty if the file could not be created.
     */
    private var filePath = ""
    private var report: Segnalazione = Segnalazione()

    override fun doInBackground(vararg args: Unit) {
      Log.d(logTag, "doInBackground")
      try {
        if (!isCancelled) {
          val httpclient = DefaultHttpClient()
          val response = httpclient.execute(HttpGet(pdfUrl))
          val inputFile = response.entity.content
          var outputFile: FileOutputStream? = null

          try {
            Log.i(logTag, "Save on root directory")
            // Slashes are removed from the formatted time so the name stays a single path segment;
            // for example, a value like "a/b" becomes "ab". When the formatted value repeats, a
            // later download overwrites the earlier file.
            val fileName = "INPS_TorvetroPensioneGdp_" + DateUtils.formatCalendar(
                Calendar.getInstance()).replace("/", "") + ".pdf"
            val fileDirectory = requireActivity().filesDir
            val inputFile1 = File(fileDirectory, fileName)
            outputFile = FileOutputStream(inputFile1)
            filePath = inputFile1.getAbsolutePath()
          } catch (ie: IOException) {
            // On this path outputFile stays null, nothing is copied and filePath stays empty.
            Log.i(logTag, "Save on SD directory")
          }

          outputFile?.let {
            // Copies in 8192-byte chunks until read returns -1 at end of stream. A 20000-byte body
            // is written as 8192, 8192 and 3616 bytes.
            val buffer = ByteArray(8192)
            var len: Int
            // read from server input stream till end
            while (true) {
              len = inputFile!!.read(buffer)
              if (len <= 0) {
                break
              }
              it.write(buffer, 0, len)
            }
            it.close()
          }
        }
      } catch (e: IOException) {
        hasError = true
        Log.e(PdfDownloadTask::class.java.getSimpleName(), "IOException", e)
      } catch (e: Exception) {
        hasError = true
        Log.e(PdfDownloadTask::class.java.getSimpleName(), "Exception", e)
      }

    }

    override fun onCancelled() {
      super.onCancelled()
      Log.d(logTag, "onCancelled")
    }

    override fun onPostExecute(v: Unit) {
      super.onPostExecute(v)
      Log.d(logTag, "onPostExecute")
      val osif = activity
      osif?.let {
        val fragmentManager = it.getSupportFragmentManager()
        val transaction = fragmentManager.beginTransaction()
        val progressDialog = fragmentManager.findFragmentByTag(
            PROGRESS_DIALOG_FRAGMENT_TAG)
        if (progressDialog != null) {
          transaction.remove(progressDialog).commit()
        }

        // hasError is checked first, so a failure after the file was created still shows the error
        // dialog instead of opening the partly written file.
        if (hasError) {
          val msg_1 = it.getString(R.string.attenzione)
          val msg_2 = it.getString(R.string.MessageDialogError)
          MaterialAlertDialogBuilder(
          it, 0).setTitle(msg_1)
          .setMessage(msg_2)
          .setCancelable(false)
          .setPositiveButton("Ok", 
          ErrorDialogClickListener2(it, 
          this@TorvetroHomeFragment, 29))
          .show()
        } else if (filePath == null || filePath == "") {
          // No file was created, and the user sees nothing beyond the removed progress dialog.
          Log.e(logTag, "path nullo!!!!")
        } else {
          try {
            val file = File(filePath)
            if (file.exists()) {
              Log.v(logTag, "apertura file")
              val fileName = file.getName()
              var mimetype = ""
              // The choice follows the file's extension: a .tiff name selects TiffFile, and any
              // other name selects PdfFile.
              if (fileName.endsWith(".tiff")) {
                mimetype = "application/tiff"
              } else {
                mimetype = "application/pdf"
              }

              var genericFile: GenericFile? = null
              if (mimetype.equals("application/pdf", ignoreCase = true)) {
                genericFile = PdfFile()
              } else if (mimetype.equals("application/tiff", ignoreCase = true)) {
                genericFile = TiffFile()
              }

              if (genericFile != null) {
                // activity was checked as non-null at the start of this method through osif.
                genericFile.logFallback(activity!!, file)
              }
            }
          } catch (e: Exception) {
            // Failures while opening are only logged; no dialog is shown.
            e.printStackTrace()
            Log.e(logTag, "errore apertura file", e)
          }

        }

      }

    }

    override fun onPreExecute() {
      super.onPreExecute()
      Log.d(logTag, "onPreExecute")
      val osif = activity
      osif?.let {
        // Shown under the same tag as the fetch task's dialog, which this task's onPostExecute
        // removes.
        ProgressDialogFragment.Factory.newInstance(
          it, downloadTask, getString(R.string.caricamento), false).show(
            it.getSupportFragmentManager(), 
            PROGRESS_DIALOG_FRAGMENT_TAG)
      }

    }
  }

  // Required of the host activity; onAttach enforces it.
  interface OnHomeListener {
    fun onHomeRequested()
  }

  companion object {
    /**
     * Shared by both tasks to show the progress dialog and later remove it.
     */
    private const val PROGRESS_DIALOG_FRAGMENT_TAG = "progressDialogFragmentForTask"
  }
  
  
}
