package com.ralvirex.premiumapp3.feeddata

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.ralvirex.premiumapp3.R
import java.io.Serializable
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

/** A travel program the user may book with: its budget, and the questions a booking must answer. */
class GetTravelProgramContent : Serializable {
    @SerializedName("TravelProgramId")
    var travelProgramId: Long? = null

    @SerializedName("Name")
    var name: String? = null

    /** The business account the program books on; one program per account. */
    @SerializedName("AccountId")
    var accountId: Long = 0

    /** What is left of the budget in this period, in currency. */
    @SerializedName("Balance")
    var balance: BigDecimal? = null

    @SerializedName("Currency")
    var currency: String? = null

    @SerializedName("BudgetPeriod")
    var budgetPeriod: BudgetPeriod? = null

    @SerializedName("ValidationQuestions")
    var validationQuestions: ArrayList<ValidationQuestion>? = null

    fun hasBalance(): Boolean = balance != null

    /** The balance as the program list shows it, or null without one. */
    val budget: Budget?
        get() {
            val balance = balance ?: return null
            val code = currency
            val amount = try {
                NumberFormat.getCurrencyInstance().apply { code?.let { currency = Currency.getInstance(it) } }.format(balance)
            } catch (e: IllegalArgumentException) {
                "$balance ${code.orEmpty()}".trim()
            }
            return Budget((budgetPeriod ?: BudgetPeriod.Total).displayString, amount)
        }

    class Budget(@StringRes val displayString: Int, val amount: String)

    enum class BudgetPeriod(@StringRes val displayString: Int) {
        @SerializedName("0") Total(R.string.travel_program_budget_total),
        @SerializedName("1") Daily(R.string.travel_program_budget_daily),
        @SerializedName("2") Weekly(R.string.travel_program_budget_weekly),
        @SerializedName("3") Monthly(R.string.travel_program_budget_monthly)
    }

    /** A question the program asks on each booking, with the answer given. */
    data class ValidationQuestion(
        @SerializedName("QuestionId") val questionId: Long = 0,
        @SerializedName("Question") val question: String? = null,
        @SerializedName("Answer") var answer: String? = null
    ) : Serializable
}
