/*
 * A plain bean of descriptive course fields, all stored as strings and reached only through getter
 * and setter pairs, with no parsing or checks of its own.
 */
package vopen.response;

public class CourseExtras {

    /**
     * Every field starts as an empty string, so a getter returns "" rather than null until its
     * setter runs. Setters store the argument as given, null included, and nothing is trimmed or
     * validated.
     */
    private String title = "";
    private String author = "";
    private String teacher = "";
    private String school = "";

    private String subject = "";
    private String grade = "";
    private String semester = "";
    private String edition = "";

    /**
     * Duration, price and rating are kept as text, so no number format is enforced here. Whatever
     * the caller supplies is returned unchanged, and any numeric parsing or range checking falls
     * to the code that reads them.
     */
    private String cover = "";
    private String duration = "";
    private String price = "";
    private String rating = "";

    /**
     * Also a string, so large counts cannot overflow here. Callers must parse the value themselves
     * and handle an empty value, because the default is "" and not a number.
     */
    private String views = "";

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

}
