/*
 * A dialog that creates a new appointment or edits an existing one, filling a list of Entry
 * objects from a date picker, two time spinners, a whole-day box, description and place fields.
 * The constructor seeds the list with the edited entry, if one is given, then builds the form,
 * loads the fields and attaches the spinner listeners. Whether the list starts empty decides the
 * mode: new entries may be repeated weekly or monthly and cannot be deleted, while edited entries
 * can be deleted. Save, Cancel and Delete only set flags and hide the dialog, so the caller reads
 * isConfirmed, isDeleteRequested and getAppointments afterwards.
 */
package pelvavik.swing;

import pelvavik.schedule.DefaultEntryFactory;
import pelvavik.schedule.Entry;
import pelvavik.schedule.EntryFactory;
import pelvavik.util.CalendarDate;
import pelvavik.util.TimeOfDay;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXDatePicker;

public class AppointmentDialog extends javax.swing.JDialog implements ChangeListener {
    
    /**
     * Replaced by the constructor's factory when one is passed; onSave uses it both for a new
     * entry and for every repeated copy.
     */
    private EntryFactory appointmentFactory = new DefaultEntryFactory();
    /**
     * Empty while creating, or holding the edited entry at index 0. After a successful save of a
     * new appointment it holds that entry followed by any generated repeats in date order. Its
     * emptiness is the create/edit switch read by onSave, updateEnabledState and fillFields, and
     * getAppointments hands out this same list.
     */
    private List<Entry> appointments;
        
    // GUI
    private JButton saveButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JCheckBox wholeDayCheckBox;
    private JCheckBox repeatCheckBox;
    private JComboBox repeatComboBox;
    private JLabel dateLabel;
    private JLabel timeLabel;
    private JLabel fromLabel;
    private JLabel toLabel;
    private JLabel descriptionLabel;
    private JLabel placeLabel;
    private JLabel repeatIntervalLabel;
    private JPanel repeatPanel;
    private JScrollPane descriptionScrollPane;
    private JSpinner startTimeSpinner;
    private JSpinner endTimeSpinner;
    private JTextArea descriptionArea;
    private JTextField placeField;
    private JXDatePicker datePicker;
    private JXDatePicker repeatUntilPicker;
    /**
     * Set to true only at the end of a successful onSave; Cancel and Delete reset it, and closing
     * the window leaves it false.
     */
    private boolean confirmed = false;
    /**
     * Set only by the Delete button, which is enabled only while editing.
     */
    private boolean deleteRequested = false;
    
    /** Creates the dialog; a given entry is edited, otherwise a new one is created */
    public AppointmentDialog(Window owner, boolean modalDialog, Entry appointment, EntryFactory factory, CalendarDate currentDate) {
        // A true flag gives the default modality, so a caller's setVisible(true) blocks until one
        // of the buttons hides the dialog; false makes it modeless.
        super(owner, (modalDialog ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS));
        appointments = new ArrayList<Entry>();
        // A null appointment leaves the list empty, which puts the dialog in create mode.
        if (appointment != null)
            appointments.add(appointment);
        if (factory != null)
            appointmentFactory = factory;
        // Must run before anything below, because every widget touched from here on is created
        // inside initComponents.
        initComponents();
        
        if (appointment == null) {
            // Only a new appointment starts on currentDate; an edited one gets its own day in
            // fillFields, so currentDate is unused in that case.
            datePicker.setDate(currentDate.getTime());
        }

        // Both spinners get a SpinnerTimeModel, whose values the casts to TimeOfDay in onSave,
        // syncTimes and fillFields depend on.
        startTimeSpinner.setModel(new SpinnerTimeModel());
        endTimeSpinner.setModel(new SpinnerTimeModel());
        // The listeners are attached before fillFields, so loading an entry's times already passes
        // through stateChanged and syncTimes.
        startTimeSpinner.addChangeListener(this);
        endTimeSpinner.addChangeListener(this);
        fillFields();
    }
    
    /**
     * Copies the first list entry into the form when editing; in create mode the defaults from
     * initComponents and the constructor stay.
     */
    private void fillFields() {
        if (appointments.size() > 0) {
            Entry appointment = appointments.get(0);
            datePicker.setDate(appointment.getDay().getTime());
            startTimeSpinner.setValue(appointment.getStartTime());
            endTimeSpinner.setValue(appointment.getEndTime());
            // Set after both spinners on purpose: stateChanged unticks this box when a spinner
            // reports a change, so setting it earlier could be undone by loading the times.
            wholeDayCheckBox.setSelected(appointment.isWholeDay());
            descriptionArea.setText(appointment.getDescription());
            placeField.setText(appointment.getPlace());
        }
        // Runs in both modes, so the repeat controls and the Delete button match the list's state
        // before the dialog is shown.
        updateEnabledState();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        wholeDayCheckBox = new JCheckBox();
        startTimeSpinner = new JSpinner();
        dateLabel = new JLabel();
        timeLabel = new JLabel();
        fromLabel = new JLabel();
        toLabel = new JLabel();
        endTimeSpinner = new JSpinner();
        descriptionLabel = new JLabel();
        descriptionScrollPane = new JScrollPane();
        descriptionArea = new JTextArea();
        saveButton = new JButton();
        cancelButton = new JButton();
        placeField = new JTextField();
        placeLabel = new JLabel();
        deleteButton = new JButton();
        repeatPanel = new JPanel();
        repeatIntervalLabel = new JLabel();
        repeatComboBox = new JComboBox();
        repeatCheckBox = new JCheckBox();
        repeatUntilPicker = new JXDatePicker();
        datePicker = new JXDatePicker();

        // Closing the window through its frame disposes it without touching the flags, so the
        // caller sees neither confirmation nor a delete request.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Termin");

        // Starts ticked for a new appointment; the first change to either spinner unticks it
        // through stateChanged.
        wholeDayCheckBox.setSelected(true);
        wholeDayCheckBox.setText("Cały dzień");
        wholeDayCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        dateLabel.setText("Data:");

        timeLabel.setText("Czas:");

        fromLabel.setText("Od");

        toLabel.setText("Do");

        descriptionLabel.setText("Opis:");

        descriptionArea.setColumns(20);
        descriptionArea.setRows(5);
        descriptionScrollPane.setViewportView(descriptionArea);

        saveButton.setText("Zapisz");
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSave(evt);
            }
        });

        cancelButton.setText("Anuluj");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });

        placeLabel.setText("Miejsce:");

        deleteButton.setText("Usuń");
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDelete(evt);
            }
        });

        repeatPanel.setBorder(BorderFactory.createTitledBorder("Powtarzaj termin"));
        repeatIntervalLabel.setText("w odstępach czasu");

        // The order of these items matters: onSave treats selected index 0 as a weekly step and
        // index 1 as a monthly step.
        repeatComboBox.setModel(new DefaultComboBoxModel(new String[] { "Co tydzień", "Co miesiąc" }));

        repeatCheckBox.setText("Powtarzaj termin do");
        repeatCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Ticking or unticking re-runs updateEnabledState, which enables the end-date picker and
        // interval box only while this box is ticked.
        repeatCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onRepeatToggled(evt);
            }
        });

        // Both pickers share AtCalendar.dateFormat, so the start and end dates of a repeat are
        // shown the same way.
        repeatUntilPicker.setFormats(new DateFormat[] {AtCalendar.dateFormat});

        GroupLayout repeatPanelLayout = new GroupLayout(repeatPanel);
        repeatPanel.setLayout(repeatPanelLayout);
        repeatPanelLayout.setHorizontalGroup(
            repeatPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(repeatPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(repeatPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, repeatPanelLayout.createSequentialGroup()
                        .add(repeatCheckBox)
                        .addPreferredGap(LayoutStyle.RELATED, 112, Short.MAX_VALUE)
                        .add(repeatIntervalLabel))
                    .add(repeatPanelLayout.createSequentialGroup()
                        .add(repeatUntilPicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(repeatComboBox, 0, 235, Short.MAX_VALUE)))
                .addContainerGap())
        );
        repeatPanelLayout.setVerticalGroup(
            repeatPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(repeatPanelLayout.createSequentialGroup()
                .add(repeatPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(repeatIntervalLabel)
                    .add(repeatCheckBox))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(repeatPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(repeatComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(repeatUntilPicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12))
        );

        datePicker.setFormats(new DateFormat[] {AtCalendar.dateFormat});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, repeatPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, descriptionScrollPane, GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(dateLabel)
                            .add(datePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(timeLabel)
                            .add(layout.createSequentialGroup()
                                .add(fromLabel)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(startTimeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(toLabel)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(endTimeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(wholeDayCheckBox))))
                    .add(GroupLayout.LEADING, descriptionLabel)
                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(saveButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(deleteButton)
                        .addPreferredGap(LayoutStyle.RELATED, 261, Short.MAX_VALUE)
                        .add(cancelButton))
                    .add(placeField, GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, placeLabel))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(dateLabel)
                    .add(timeLabel))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(fromLabel)
                    .add(startTimeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(toLabel)
                    .add(endTimeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(wholeDayCheckBox)
                    .add(datePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(15, 15, 15)
                .add(descriptionLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(descriptionScrollPane, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(placeLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(placeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(repeatPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cancelButton)
                    .add(saveButton)
                    .add(deleteButton))
                .addContainerGap())
        );

        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 450 by 477 dialog on the screen with integer division; on a 1920 by 1080
        // screen it is placed at x 735, y 301.
        setBounds((screenSize.width-450)/2, (screenSize.height-477)/2, 450, 477);
    }

    private void onRepeatToggled(ActionEvent evt) {
        updateEnabledState();
    }

    /**
     * Only records the request and hides the dialog; removing the entry is left to the caller,
     * which checks isDeleteRequested.
     */
    private void onDelete(ActionEvent evt) {
        confirmed = false;
        deleteRequested = true;
        setVisible(false);
    }

    /**
     * Clears both flags, so after hiding, the caller sees neither a save nor a delete and the list
     * stays as it was passed in.
     */
    private void onCancel(ActionEvent evt) {
        confirmed = false;
        deleteRequested = false;
        setVisible(false);
    }

    private void onSave(ActionEvent evt) {
        // Without a date, a message is shown and the method returns with the dialog still open and
        // both flags unchanged.
        if (datePicker.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Podaj datę terminu");
            return;
        }
        // The same holds for a ticked repeat box without an end date, before anything is added.
        if (repeatCheckBox.isSelected() && repeatUntilPicker.getDate() == null) {
            JOptionPane.showMessageDialog(this, "Podaj datę końca powtarzania");
            return;
        }
        // Decided by the list's emptiness, the same test updateEnabledState uses.
        boolean isCreatingNew = (appointments.size() == 0);
        Entry appointment;
        
        // fetch appointment or create a new one
        if (isCreatingNew){
            appointment = appointmentFactory.createEntry();
        } else {
            // The edited entry is changed in place, so the caller's own reference sees the new
            // values once the dialog is confirmed.
            appointment = appointments.get(0);
        }
        
        // fill values and add (if new)
        appointment.setDay(new CalendarDate(datePicker.getDate()));
        // The spinner values are TimeOfDay because of the SpinnerTimeModel set in the constructor.
        appointment.setStartTime((TimeOfDay) startTimeSpinner.getValue());
        appointment.setEndTime((TimeOfDay) endTimeSpinner.getValue());
        appointment.setWholeDay(wholeDayCheckBox.isSelected());
        appointment.setDescription(descriptionArea.getText());
        appointment.setPlace(placeField.getText());

        // A new entry goes first in the list, ahead of any repeated copies added below.
        if (isCreatingNew)
            appointments.add(appointment);
        
        // In edit mode updateEnabledState disables the repeat box, so this exception is thrown
        // only if the box is ticked while an entry is being edited; by then the edited entry's
        // fields are already updated and the dialog stays open.
        if (repeatCheckBox.isSelected() && isCreatingNew == false) {
            throw new RuntimeException("Nie mozna generowac terminów cyklicznych przy edycji");
        } 
        if (repeatCheckBox.isSelected()) {        
            // clone appointment
            CalendarDate generatedDay = new CalendarDate(appointment.getDay());
            // The repeat end date comes from the second picker, and generatedDay is a copy, so
            // stepping it never changes the original entry's day.
            CalendarDate endDay = new CalendarDate(repeatUntilPicker.getDate());
            int period = repeatComboBox.getSelectedIndex();
            int steps = 0;
            
            // Example with a weekly step from day 3 to an end on day 20 of the same month: day 10
            // and day 17 are added, then day 24 falls after the end and stops the loop. An end
            // date on or before the start adds nothing. Each copy is counted from the saved day,
            // so monthly copies of the 31st fall on the 28th of February and the 31st of March.
            while (generatedDay.before(endDay)) {
                generatedDay = new CalendarDate(appointment.getDay());
                steps++;
                if (period == 0) generatedDay.add(CalendarDate.WEEK_OF_YEAR, steps);
                if (period == 1) generatedDay.add(CalendarDate.MONTH, steps);
                // The step is taken before this check, so a date equal to the end date is still
                // added and only a date past it ends the loop.
                if (endDay.before(generatedDay)) break;
                
                Entry clonedAppointment = appointmentFactory.createEntry();
                // Each copy takes all data from the saved entry first, and only its day is then
                // replaced with a fresh CalendarDate so the copies share no date object with
                // generatedDay.
                clonedAppointment.copyDataFrom(appointment);
                clonedAppointment.setDay(new CalendarDate(generatedDay));
                appointments.add(clonedAppointment);
            }
        }
        // Reached only after every field is written and any repeats are generated; hiding the
        // dialog returns control to a modal caller.
        confirmed = true;
        setVisible(false);
    }
    
    /**
     * Returns the live list, not a copy: the edited entry when cancelled, or the saved entry plus
     * repeats after a confirmed save.
     */
    public List<Entry> getAppointments() {
        return appointments;
    }
    
    /**
     * Zwraca true, jesli uzytkownik zatwierdzil utworzenie lub edycje
     */
    public boolean isConfirmed() {
        return confirmed;
    }
    
    /**
     * Zwraca, jesli uzytkownik zatwierdzil usuniecie terminu
     */
    public boolean isDeleteRequested() {
        return deleteRequested;
    }
    
    private void updateEnabledState() {
        // Repeating is only offered when creating, and deleting only when editing, so exactly one
        // of the two option groups is enabled.
        boolean enableRepeatingOptions = (appointments.size() == 0);
        repeatCheckBox.setEnabled(enableRepeatingOptions);
        // The picker and interval box need both create mode and a ticked repeat box;
        // onRepeatToggled calls this method again whenever the box changes.
        repeatUntilPicker.setEnabled(enableRepeatingOptions && repeatCheckBox.isSelected());
        repeatComboBox.setEnabled(enableRepeatingOptions && repeatCheckBox.isSelected());
        deleteButton.setEnabled(!enableRepeatingOptions);
    }
    
    /**
     * Keeps the end time no earlier than the start. When true the end is pulled up to the start,
     * otherwise the start is pulled down to the end.
     */
    private void syncTimes(boolean syncEndTimeWithStart) {
        TimeOfDay startTime = (TimeOfDay) startTimeSpinner.getValue();
        TimeOfDay endTime = (TimeOfDay) endTimeSpinner.getValue();
        // Equal times count as valid, which also stops the chain of events: after one spinner is
        // set to the other's value, the second stateChanged call finds them equal and returns.
        if (endTime.compareTime(startTime) >= 0) return; // no need to sync
        
        // Example: with an end of 9:00, setting the start to 10:00 moves the end to 10:00; with a
        // start of 10:00, setting the end to 9:00 moves the start to 9:00.
        if (syncEndTimeWithStart)
            endTimeSpinner.setValue(startTime);
        else
            startTimeSpinner.setValue(endTime);
    }
    
    public void stateChanged(ChangeEvent ev) {
        // Any time change, including one made by syncTimes or fillFields, unticks the whole-day
        // box.
        if (ev.getSource().equals(startTimeSpinner) || ev.getSource().equals(endTimeSpinner))
            wholeDayCheckBox.setSelected(false);
        
        // The spinner the user moved wins: the start spinner drags the end along, and the end
        // spinner drags the start along.
        if (ev.getSource().equals(startTimeSpinner)) 
            syncTimes(true);
        if (ev.getSource().equals(endTimeSpinner))
            syncTimes(false);
    }
    
}
