/*
 * Bottom sheet that edits the commission percentage. It fills its field from the "CommPer"
 * preference, or from GlobalObject.startComm when none is stored. On Save it parses the text and
 * writes it to the preference and to GlobalObject.currentComm. It then calls onSetCommComplete on
 * whatever fragment sits in fragment_container, so that screen recalculates. Text that does not
 * parse leaves both stores unchanged, keeps the sheet open and shows a toast.
 */
package com.branedex.investcal.CommonFragment

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.branedex.investcal.Class.GlobalObject
import com.branedex.investcal.Class.HelperCustom
import com.branedex.investcal.Class.onSetCommFinishListener
import com.branedex.investcal.R
import com.branedex.investcal.Screen.MainScreenActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class SetCommFragment : BottomSheetDialogFragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Casts the host on every access, so it throws if the fragment is detached or hosted by
     * another activity type.
     */
    val parent : MainScreenActivity get() = requireActivity() as MainScreenActivity
    private var _view : View? = null

    /** The calculator or settings screen that opened this sheet, found again after a re-creation. */
    val listener: onSetCommFinishListener
        get() = parent.supportFragmentManager.findFragmentById(R.id.fragment_container) as onSetCommFinishListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // setStyle has to run here, before onCreateDialog builds the dialog, for the full-screen
        // style to take effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Opens the sheet fully expanded instead of at its peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable())
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.colorBGGrayOpac)))
        // The second call replaces the first drawable. Resize mode resizes the window when the
        // keyboard opens.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_set_comm, container, false)
        _view = view
        // _view must be set first, because ShowCommPer reads the field through it.
        ShowCommPer()

        view.findViewById<AppCompatButton>(R.id.btnSave).setOnClickListener {
            try {
                // Commas are stripped before parsing. Empty or non-numeric text throws and goes to
                // the catch, so nothing is saved. The value is stored as Float.toString, so "0.10"
                // is saved as "0.1".
                var perValue = view.findViewById<AppCompatEditText>(R.id.tbCommPer)
                    .text.toString().replace(",","").toFloat()
                HelperCustom.SetPreference(parent.applicationContext,"CommPer",perValue.toString())
                GlobalObject.currentComm = perValue
                // The preference and currentComm are written before the callback, because the
                // listener's ShowCommPer and CalNewAVG read them.
                listener.onSetCommComplete()
                parent.showToastMessage("บันทึกค่าคอมมิชชันเรียบร้อยแล้ว")
                dismiss()
            } catch (e: Exception) {
                parent.showToastMessage("กรุณาระบุค่าคอมมิชชันให้ถูกต้อง")
            }
        }

        return view
    }

    fun ShowCommPer(){
        var commPer = HelperCustom.GetPreference(parent.applicationContext,"CommPer")
        if(commPer == null || commPer == "")
            commPer = GlobalObject.startComm
        _view!!.findViewById<AppCompatEditText>(R.id.tbCommPer).setText(commPer)
    }

    companion object {
    }
}
