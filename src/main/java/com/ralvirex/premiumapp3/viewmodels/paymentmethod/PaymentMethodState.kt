/*
 * Maps a presentation use case to one of five payment method contexts, each tied to an analytics
 * flow. The add-card view model uses the resulting state for its analytics flow name and to choose
 * where to navigate after a payment method is added.
 */
package com.ralvirex.premiumapp3.viewmodels.paymentmethod

import com.ralvirex.premiumapp3.services.AnalyticsController
import com.ralvirex.premiumapp3.services.PresentationController.UseCase

/**
 * Each constant carries the analytics flow reported for screens in that context.
 */
enum class PaymentMethodState(val flow: AnalyticsController.FLOW) {
    Registering(AnalyticsController.FLOW.SIGN_ME_UP),
    SideMenu(AnalyticsController.FLOW.SIDE_MENU),
    PayAtEnd(AnalyticsController.FLOW.PAY_AT_END),
    HailToApp(AnalyticsController.FLOW.HAIL_TO_APP),
    BookingConfiguration(AnalyticsController.FLOW.BOOKING_CONFIGURATION);

    companion object {
        /**
         * Use cases are grouped by where the flow started, whether card, PayPal or account; for
         * example, AddPayPalPayAtEnd gives PayAtEnd. Any use case not listed falls through to
         * BookingConfiguration, so a new use case lands there unless it is added to a branch.
         */
        fun getState(useCase: UseCase): PaymentMethodState {
            return when (useCase) {
                UseCase.RegisterCard,
                UseCase.StripeRegisterCard,
                UseCase.RegisterPayPal -> Registering

                UseCase.StripeAddCardSideMenu,
                UseCase.StripeExpiredCardSideMenu,
                UseCase.AddCardSideMenu,
                UseCase.ExpiredCardSideMenu,
                UseCase.AddPayPalSideMenu,
                UseCase.AddAccountSideMenu -> SideMenu

                UseCase.StripeAddCardPayAtEnd,
                UseCase.StripeExpiredCardPayAtEnd,
                UseCase.AddCardPayAtEnd,
                UseCase.ExpiredCardPayAtEnd,
                UseCase.AddPayPalPayAtEnd -> PayAtEnd

                UseCase.StripeAddCardHailToApp,
                UseCase.StripeExpiredCardHailToApp,
                UseCase.AddCardHailToApp,
                UseCase.ExpiredCardHailToApp,
                UseCase.AddPaypalHailToApp,
                UseCase.AddAccountHailToApp,
                UseCase.TravelProgramHailToApp -> HailToApp

                else -> BookingConfiguration
            }
        }
    }
}
