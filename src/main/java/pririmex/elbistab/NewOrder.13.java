package pririmex.elbistab;

import android.app.Activity;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Order entry screen; the methods shown fill or check the call amount field (etCallAmt) from
 * per-vehicle-kind settings in CustomerListClass.DATA.UserInfo.
 */
public class NewOrder extends Activity {

    private CheckBox callAmtCheckBox;
    CheckBox chkTaxInvoice;
    /**
     * Last automatic amount from calculateInputAmtCompare, kept across calls. It starts at 0, so
     * if no setting applies on the first compare, the result is true.
     */
    private int compareCallAmt = 0;
    /**
     * Taken from the current etCallAmt text at the same moment as compareCallAmt.
     */
    private int compareUserCallAmt = 0;

    /**
     * Fills etCallAmt with the automatic call amount for the selected car kind, after the tax
     * invoice case is handled first.
     */
    private void calculateInputAmt() {

        Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
        Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
        Spinner spWeight = (Spinner) findViewById(R.id.spWeight);
        EditText tvTotal = (EditText) findViewById(R.id.tvTotal);
        EditText tvConn = (EditText) findViewById(R.id.tvConn);

        int payment = spPayment.getSelectedItemPosition();
        int carKind = spCarKind.getSelectedItemPosition();
        int weight = spWeight.getSelectedItemPosition();

        // Commas are stripped because the fields hold money-formatted text; "30,000" becomes
        // "30000" before parsing.
        String strTotal = tvTotal.getText().toString().replace(",", "");
        int total = Util.ParseInt(strTotal, 0);
        String strConn = tvConn.getText().toString().replace(",", "");
        int conn = Util.ParseInt(strConn, 0);
        // The percentage base leaves out the conn amount; the fixed-amount settings ignore it
        // entirely.
        int calculateTotal = total - conn;

        CheckBox chk = (CheckBox) findViewById(R.id.call_amt_check_box);
        EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);

        // Tax invoice with a payment position of 2 or higher takes over the call amount. The auto
        // checkbox is cleared and disabled, the field is made editable, calculateCallAmtTaxInvoice
        // supplies the value, and the rest of this method is skipped.
        if (chkTaxInvoice.isChecked() && payment >= 2) {
            callAmtCheckBox.setChecked(false);
            callAmtCheckBox.setEnabled(false);
            etCallAmt.setEnabled(true);
            calculateCallAmtTaxInvoice();
            return;
        }
        // With the input feature on, the field is rewritten on every call, even when the checkbox
        // is unchecked. Car kind position 5 has no case, and a kind whose flag is not "Y" leaves
        // callAmt at 0, so "0" is written.
        if (CustomerListClass.DATA.UserInfo.inputUseGbn.equals("Y")) {
            double callAmt = 0;

            switch (carKind) {
                case 0://오토바이
                    if (CustomerListClass.DATA.UserInfo.inputAutoGbn.equals("Y")) {
                        // chk is only ever set to checked here, never cleared. A box checked
                        // earlier stays checked even when no setting applies.
                        chk.setChecked(true);

                        // "1" means inputAutoAmt is a fixed amount used as is. Any other value
                        // treats it as a percentage of calculateTotal. Example: total 30,000 and
                        // conn 5,000 give a base of 25,000, and a rate of 10 gives 2,500.
                        if (CustomerListClass.DATA.UserInfo.inputAutoAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0.0) / 100;
                            // Math.round rounds half up to a whole unit: 25,000 at 3.3 gives 825,
                            // and 1,235 at 10 gives 123.5, which becomes 124. This keeps the int
                            // cast below from dropping anything.
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 1://다마스
                    if (CustomerListClass.DATA.UserInfo.inputDamasGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputDamasAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 2://밴
                    if (CustomerListClass.DATA.UserInfo.inputVanGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputVanAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputVanAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputVanAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 3://라보
                    if (CustomerListClass.DATA.UserInfo.inputLaboGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputLaboAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 4://트럭
                    // Truck settings apply only at weight positions 0 to 2; any other weight
                    // position leaves callAmt at 0.
                    if (weight <= 2 && CustomerListClass.DATA.UserInfo.inputTruckGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputTruckAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 6://플렉스
                    if (CustomerListClass.DATA.UserInfo.inputFlexGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputFlexAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;
            }

            // callAmt is a whole number by now, so the int cast drops nothing, and MoneyFormat
            // receives plain digits.
            etCallAmt.setText(Util.MoneyFormat(String.valueOf((int) callAmt)));

        } else {
            // With the feature off, the field is rewritten only while the checkbox is checked;
            // unchecked leaves the user's entry as it is.
            if (callAmtCheckBox.isChecked()) {
                double callAmt = 0;

                switch (carKind) {
                    case 0://오토바이
                        if (CustomerListClass.DATA.UserInfo.inputAutoGbn.equals("Y")) {
                            chk.setChecked(true);

                            if (CustomerListClass.DATA.UserInfo.inputAutoAmtGbn.equals("1")) {
                                callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0);
                            } else {
                                callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0.0) / 100;
                                callAmt = Math.round(callAmt);
                            }
                        }
                        break;

                    case 1://다마스
                        if (CustomerListClass.DATA.UserInfo.inputDamasGbn.equals("Y")) {
                            chk.setChecked(true);

                            if (CustomerListClass.DATA.UserInfo.inputDamasAmtGbn.equals("1")) {
                                callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0);
                            } else {
                                callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0.0) / 100;
                                callAmt = Math.round(callAmt);
                            }
                        }
                        break;

                    case 2://밴
                        if (CustomerListClass.DATA.UserInfo.inputVanGbn.equals("Y")) {
                            chk.setChecked(true);

                            if (CustomerListClass.DATA.UserInfo.inputVanAmtGbn.equals("1")) {
                                callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputVanAmt, 0);
                            } else {
                                callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputVanAmt, 0.0) / 100;
                                callAmt = Math.round(callAmt);
                            }
                        }
                        break;

                    case 3://라보
                        if (CustomerListClass.DATA.UserInfo.inputLaboGbn.equals("Y")) {
                            chk.setChecked(true);

                            if (CustomerListClass.DATA.UserInfo.inputLaboAmtGbn.equals("1")) {
                                callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0);
                            } else {
                                callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0.0) / 100;
                                callAmt = Math.round(callAmt);
                            }
                        }
                        break;

                    case 4://트럭
                        if (weight <= 2 && CustomerListClass.DATA.UserInfo.inputTruckGbn.equals("Y")) {
                            chk.setChecked(true);

                            if (CustomerListClass.DATA.UserInfo.inputTruckAmtGbn.equals("1")) {
                                callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0);
                            } else {
                                callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0.0) / 100;
                                callAmt = Math.round(callAmt);
                            }
                        }
                        break;

                    case 6://플렉스
                        if (CustomerListClass.DATA.UserInfo.inputFlexGbn.equals("Y")) {
                            chk.setChecked(true);

                            if (CustomerListClass.DATA.UserInfo.inputFlexAmtGbn.equals("1")) {
                                callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0);
                            } else {
                                callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0.0) / 100;
                                callAmt = Math.round(callAmt);
                            }
                        }
                        break;
                }
                etCallAmt.setText(Util.MoneyFormat(String.valueOf((int) callAmt)));
            }
        }
    }


    /**
     * Same calculation as calculateInputAmt, but it ignores inputUseGbn and the checkbox state.
     * Apart from the tax invoice case, the field is always rewritten, and with 0 when no setting
     * applies.
     */
    private void calculateInputAmtManual() {

        Spinner spPayment = (Spinner) findViewById(R.id.spPayment);
        Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
        Spinner spWeight = (Spinner) findViewById(R.id.spWeight);
        EditText tvTotal = (EditText) findViewById(R.id.tvTotal);
        EditText tvConn = (EditText) findViewById(R.id.tvConn);

        int payment = spPayment.getSelectedItemPosition();
        int carKind = spCarKind.getSelectedItemPosition();
        int weight = spWeight.getSelectedItemPosition();

        String strTotal = tvTotal.getText().toString().replace(",", "");
        int total = Util.ParseInt(strTotal, 0);
        String strConn = tvConn.getText().toString().replace(",", "");
        int conn = Util.ParseInt(strConn, 0);
        int calculateTotal = total - conn;

        CheckBox chk = (CheckBox) findViewById(R.id.call_amt_check_box);
        EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);

        // Same tax invoice takeover as in calculateInputAmt; the else branch plays the role of the
        // early return there.
        if (chkTaxInvoice.isChecked() && payment >= 2) {
            callAmtCheckBox.setChecked(false);
            callAmtCheckBox.setEnabled(false);
            etCallAmt.setEnabled(true);
            calculateCallAmtTaxInvoice();
        } else {
            double callAmt = 0;

            switch (carKind) {
                case 0://오토바이
                    if (CustomerListClass.DATA.UserInfo.inputAutoGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputAutoAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 1://다마스
                    if (CustomerListClass.DATA.UserInfo.inputDamasGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputDamasAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 2://밴
                    if (CustomerListClass.DATA.UserInfo.inputVanGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputVanAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputVanAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputVanAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 3://라보
                    if (CustomerListClass.DATA.UserInfo.inputLaboGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputLaboAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 4://트럭
                    if (weight <= 2 && CustomerListClass.DATA.UserInfo.inputTruckGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputTruckAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 6://플렉스
                    if (CustomerListClass.DATA.UserInfo.inputFlexGbn.equals("Y")) {
                        chk.setChecked(true);

                        if (CustomerListClass.DATA.UserInfo.inputFlexAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;
            }
            Log.i("NewOrder","calculateInputAmtManual() -- callAmt - " + (int) callAmt);
            etCallAmt.setText(Util.MoneyFormat(String.valueOf((int) callAmt)));
        }
    }

    /**
     * Works out the automatic amount and reports whether the user's entry in etCallAmt differs
     * from it. It reads the basic, additional and discount fields rather than total and conn.
     */
    private boolean calculateInputAmtCompare() {

        Spinner spCarKind = (Spinner) findViewById(R.id.spCarKind);
        Spinner spWeight = (Spinner) findViewById(R.id.spWeight);

        // Each amount field is formatted with commas, which are removed before parsing, as in the
        // other methods.
        String strBasicAmt = ((EditText) findViewById(R.id.tvBasicAmt)).getText().toString().replace(",", "");   // 기본요금
        int basicAmt = Util.ParseInt(strBasicAmt, 0);
        String strAddAmt = ((EditText) findViewById(R.id.etAddMoney)).getText().toString().replace(",", "");  // 추가금
        int addAmt = Util.ParseInt(strAddAmt, 0);
        String strDiscAmt = ((EditText) findViewById(R.id.edtDiscount)).getText().toString().replace(",", "");    // 할인금
        int discAmt = Util.ParseInt(strDiscAmt, 0);

        int carKind = spCarKind.getSelectedItemPosition();
        int weight = spWeight.getSelectedItemPosition();

        // The percentage base here is basic + additional - discount, not total - conn as in the
        // other two methods, so the same rate can give a different amount. Example: 20,000 + 5,000
        // - 2,000 = 23,000, and a rate of 10 gives 2,300.
        int calculateTotal = basicAmt + addAmt - discAmt;

        EditText etCallAmt = (EditText) findViewById(R.id.etCallAmt);

        // keeps the previous compare amount when no car kind setting applies
        double callAmt = compareCallAmt;

        // Compares only when the feature is on and the call amount box is checked. Otherwise it
        // returns false and leaves both compare fields unchanged.
        if (CustomerListClass.DATA.UserInfo.inputUseGbn.equals("Y") && callAmtCheckBox.isChecked()) {

            switch (carKind) {
                case 0://오토바이
                    if (CustomerListClass.DATA.UserInfo.inputAutoGbn.equals("Y")) {

                        if (CustomerListClass.DATA.UserInfo.inputAutoAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputAutoAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 1://다마스
                    if (CustomerListClass.DATA.UserInfo.inputDamasGbn.equals("Y")) {

                        if (CustomerListClass.DATA.UserInfo.inputDamasAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputDamasAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 2://밴
                    if (CustomerListClass.DATA.UserInfo.inputVanGbn.equals("Y")) {

                        if (CustomerListClass.DATA.UserInfo.inputVanAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputVanAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputVanAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 3://라보
                    if (CustomerListClass.DATA.UserInfo.inputLaboGbn.equals("Y")) {

                        if (CustomerListClass.DATA.UserInfo.inputLaboAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputLaboAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 4://트럭
                    if (weight <= 2 && CustomerListClass.DATA.UserInfo.inputTruckGbn.equals("Y")) {

                        if (CustomerListClass.DATA.UserInfo.inputTruckAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputTruckAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;

                case 6://플렉스
                    if (CustomerListClass.DATA.UserInfo.inputFlexGbn.equals("Y")) {

                        if (CustomerListClass.DATA.UserInfo.inputFlexAmtGbn.equals("1")) {
                            callAmt = Util.ParseInt(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0);
                        } else {
                            callAmt = calculateTotal * Util.ParseDouble(CustomerListClass.DATA.UserInfo.inputFlexAmt, 0.0) / 100;
                            callAmt = Math.round(callAmt);
                        }
                    }
                    break;
            }

            // Unlike the other two methods, this never writes etCallAmt or touches the checkbox;
            // the automatic amount is only held for the comparison below.
            compareCallAmt = (int) callAmt; // 비교용 자동요금

            String strCallAmt = etCallAmt.getText().toString().replace(",", "");
            compareUserCallAmt = Util.ParseInt(strCallAmt, 0);  // 비교용 사용자 입력 요금들

            Log.i("UpdateOrder","calculateInputAmtCompare() -- compareCallAmt - " + compareCallAmt + " compareUserCallAmt - " + compareUserCallAmt);

            // Returns true when no automatic amount came out (0) or when the user's entry differs
            // from it. Equal nonzero amounts return false.
            if (compareCallAmt == 0 || compareCallAmt != compareUserCallAmt) {
                return true;
            }
        }
        return false;
    }
}
