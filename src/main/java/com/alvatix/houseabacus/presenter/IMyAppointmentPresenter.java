/*
 * Contract for loading the appointment screen's data for a given id.
 */
package com.alvatix.houseabacus.presenter;

public interface IMyAppointmentPresenter {
    void getMyAppointmentData(String id);
}
